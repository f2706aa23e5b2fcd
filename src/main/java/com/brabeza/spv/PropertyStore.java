/*
 * Holds the application's settings in one static Properties table that is filled lazily. The first
 * getValue call checks the key, creates the table and loads the configuration file into it. Any
 * supported key the file lacks is then filled from defaultValue and cached in the table. Key
 * names, file names and defaults are XOR-encoded literals that prepareChars and decodeChars turn
 * into interned strings during class initialization. getFilePath builds the file location from a
 * base directory and a name taken from a system property with spaces removed, and loadFile first
 * moves a file from an older fixed location into place when the new one is absent.
 */
package com.brabeza.spv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/*
 * Application properties read from the configuration file, with
 * built-in defaults for every supported key.
 */
public class PropertyStore
{
	/**
	 * Created by the first resolve call and never reset afterwards, so it stays null until then
	 * and resolve must test it before any use.
	 */
	private static Properties properties = null;
	private static boolean loaded = false;
	/**
	 * Used only by getFilePath, together with fileSuffix, to check for a file at the older
	 * location.
	 */
	private static String fileBaseName = decodeChars(prepareChars("bw`"));
	/**
	 * Appended both to the space-stripped name in getFilePath and to fileBaseName for the
	 * older-location check.
	 */
	private static String fileSuffix = decodeChars(prepareChars("?wdv\034tubp\011b"));
	/**
	 * Read once at class load and used by getFilePath and getBaseDir to join path parts.
	 */
	public static final String fileSeparator = System
		.getProperty(decodeChars(prepareChars("wnz|Bbbfx\036psyk")));

	/**
	 * Each entry is decoded once during class initialization, and every other member refers to
	 * entries only by index. Inserting or removing an entry shifts every index used in isKnownKey,
	 * defaultValue, getFilePath, getBaseDir and the messages.
	 */
	private static final String encodedStrings[] =
	{
		decodeChars(prepareChars("?(ei\032?wdv\034tubp\011b")), decodeChars(prepareChars("Di}w\003fi6z\003\177a\177~\031cfbp\003\177'}|\025")), decodeChars(prepareChars("+'")),
		decodeChars(prepareChars("?edx\016t}w")), decodeChars(prepareChars("dtskByh{|")), decodeChars(prepareChars("pdbp\032t)pv\036t`dv\031\177c")),
		decodeChars(prepareChars("}femBwnz|")), decodeChars(prepareChars("}femBt\177fv\036e")),
		decodeChars(prepareChars("whxmBwfzu\016pd}7X")),
		decodeChars(prepareChars("au\177w\030?hdp\011\177swm\005~i")), decodeChars(prepareChars("wnzm\011c)b`\034t")), decodeChars(prepareChars("tiuv\010xiq")),
		decodeChars(prepareChars("au\177w\030?ayv\030tu")), decodeChars(prepareChars("yhzp\010p~8\177\005}b")), decodeChars(prepareChars("au\177w\030?osx\010tu8\177\003\177s")),
		decodeChars(prepareChars("uhx|Bsfur\013chcw\010")), decodeChars(prepareChars("bbdo\011c)cj\011c")), decodeChars(prepareChars("whxmBwfzu\016pd}7_")),
		decodeChars(prepareChars("cbu|\002e)uv\031\177s")), decodeChars(prepareChars("}hq7\000tqsu")), decodeChars(prepareChars("uhx|Bwhd|\013chcw\010")),
		decodeChars(prepareChars("ehyu\016pu8i\003bnbp\003\177")),
		decodeChars(prepareChars("|f\177uBwuyt")),
		decodeChars(prepareChars("ufb|Bwhdt\015e")), decodeChars(prepareChars("auys\011rs8w\015|b")), decodeChars(prepareChars("t\177fv\036e)sa\030tiep\003\177")),
		decodeChars(prepareChars("bbdo\011c)~v\037e")), decodeChars(prepareChars("bbdo\011c)bp\001thcm")), decodeChars(prepareChars("au\177w\030?osx\010tu")),
		decodeChars(prepareChars("bswk\030dw8\177\005}ssk")), decodeChars(prepareChars("}hyrBpir7\012tbz")), decodeChars(prepareChars("bswk\030dw8o\005tp")),
		decodeChars(prepareChars("wnzm\011c)d|\037~rdz\011")), decodeChars(prepareChars("fbsrBbswk\030")), decodeChars(prepareChars("auya\025?wyk\030")),
		decodeChars(prepareChars("auya\025?oyj\030")), decodeChars(prepareChars("bbdo\011c)qk\003dw")), decodeChars(prepareChars("prbv\037pqs7\001xicm\011b")),
		decodeChars(prepareChars("|f\177uBeh")),
		decodeChars(prepareChars("rhzl\001\177)ap\010eo8}\015eb")),
		decodeChars(prepareChars("rhzl\001\177)ap\010eo8w\015|b")), decodeChars(prepareChars("bbdo\011c)fx\037bpyk\010")), decodeChars(prepareChars("ubtl\013")),
		decodeChars(prepareChars("wnzm\011c)rx\030t")), decodeChars(prepareChars("}femBwhz}\011c")), decodeChars(prepareChars("whxmBbnl|")),
		decodeChars(prepareChars("}fb|Bsfur\013chcw\010")), decodeChars(prepareChars("whxmBwfzu\016pd}7]")), decodeChars(prepareChars("rhzl\001\177)ap\010eo8k\011bhck\017tt")),
		decodeChars(prepareChars("bbdo\011c)fv\036e")), decodeChars(prepareChars("}femBxjfv\036e")), decodeChars(prepareChars("whxmBwfzu\016pd}7^")),
		decodeChars(prepareChars("pdbp\032t)tx\017z`dv\031\177c")), decodeChars(prepareChars("wnzm\011c)z|\032tk")), decodeChars(prepareChars("}fb|Bwhd|\013chcw\010")),
		decodeChars(prepareChars("}fx~\031p`s")), decodeChars(prepareChars("fnx}\003f)~|\005vob")), decodeChars(prepareChars("fnx}\003f)ap\010eo")),
		decodeChars(prepareChars("auys\011rs8\177\005}b")), decodeChars(prepareChars("wnzm\011c)em\015ere")), decodeChars(prepareChars("dtsk")),
		decodeChars(prepareChars("dtskB\177f{|")), decodeChars(prepareChars("S")), decodeChars(prepareChars("DSP4T")),
		decodeChars(prepareChars(" 5")), decodeChars(prepareChars("27&)\\!7")), decodeChars(prepareChars(" 7")),
		decodeChars(prepareChars("'7&")), decodeChars(prepareChars("(7")), decodeChars(prepareChars("H")),
		decodeChars(prepareChars("xipv")), decodeChars(prepareChars("ti")), decodeChars(prepareChars("b~em\011|")),
		decodeChars(prepareChars(")7&")), decodeChars(prepareChars("h~o`A\\J;}\010")), decodeChars(prepareChars("ehf")),
		decodeChars(prepareChars("2AP_*WA")), decodeChars(prepareChars(" 2&")), decodeChars(prepareChars("|hx}\015h")),
		decodeChars(prepareChars("\\~6i\036~msz\030")), decodeChars(prepareChars("?tfo")), decodeChars(prepareChars("_hb9\0151dyw\012x`ck\015enywLzbo#L"))
	};

	/**
	 * All four indexes are accepted by isKnownKey, but defaultValue has no branch for any of them,
	 * so each defaults to an empty string.
	 */
	public static final String[] fallbackKeys =
	{ 
		encodedStrings[47], encodedStrings[51], encodedStrings[17], encodedStrings[8]
	};

	/**
	 * XOR-decoded and then passed through LabelDecoder; defaultValue returns it for the key at
	 * index 36.
	 */
	public static final String defaultGroup = LabelDecoder
		.decode(decodeChars(prepareChars("Tqsk\025~is")));

	/**
	 * defaultValue returns this for the key at index 26.
	 */
	public static final String defaultHost = LabelDecoder
		.decode(decodeChars(prepareChars("}hux\000yhem")));

	/**
	 * defaultValue returns this for the key at index 49.
	 */
	public static final String defaultPort = LabelDecoder
		.decode(decodeChars(prepareChars(")7.)")));

	/**
	 * Holds the text "0", the default for the key at index 27.
	 */
	public static final String zeroText = Integer.toString(0);

    private static final Vector<Listener> listenerList = new Vector<Listener>();
    private static final Map<String, Vector<Listener>> listenerMap = new HashMap<String, Vector<Listener>>();
	public static int counter = 0;

	/*
	 * Returns the value of a property, or an empty string if the key
	 * is not supported.
	 */
	public static String getValue(String key)
	{
		// A null key makes isKnownKey throw NullPointerException, which is caught below, so such a
		// key is also logged and answered with an empty string.
		String value = null;
		try {
            value = resolve(key);
        } catch (Exception ex) {
            Logger.info(LabelDecoder.decode(encodedStrings[1]) 
				+ encodedStrings[2] + key);
            // Callers cannot tell an unsupported key from a supported key whose value is empty.
            return "";
        }

        return value;
	}
	
	/*
	 * Returns the value of a supported property. The configuration file
	 * is loaded on first use; a key missing from it gets its default value.
	 */
	private static String resolve(String key) throws Exception
	{
		// Invalid key
		if (!isKnownKey(key))
		{
			// The message text is not seen by getValue's callers, because getValue logs its own
			// message and discards the exception.
			StringBuffer buf = new StringBuffer(LabelDecoder.decode(encodedStrings[81]));
			buf.append(key);
			throw new Exception(buf.toString());
		}

		// The table is created before loading, so a failed load still leaves a non-null, empty
		// table and the file is not read again on later calls.
		if (properties == null)
		{
			properties = new Properties();
			try
			{
				// A missing or unreadable file, or the empty path getFilePath returns when no file
				// exists, ends here as an IOException. The table then stays empty and every key
				// falls back to its default.
				loadFile();
			}
			catch (IOException x) { }
		}

		if (!properties.containsKey(key))
		{
			// The default is stored in the table, so later calls for the same key find it there
			// and skip defaultValue.
			loadDefault(key);
		}

		return properties.getProperty(key);	
	}

	/*
	 * Returns whether the key is one of the supported property keys.
	 */
	private static boolean isKnownKey(String key)
	{
		// This list must stay in step with defaultValue. Every key defaultValue branches on is
		// listed here. Keys listed here without a branch there, including the four in
		// fallbackKeys, resolve to an empty string.
		return (key.equals(encodedStrings[43]) || key.equals(encodedStrings[53]) 
			|| key.equals(encodedStrings[32]) || key.equals(encodedStrings[27])
			|| key.equals(encodedStrings[16]) || key.equals(encodedStrings[58])
			|| key.equals(encodedStrings[24]) || key.equals(encodedStrings[14])
			|| key.equals(encodedStrings[28]) || key.equals(encodedStrings[12])
			|| key.equals(encodedStrings[9]) || key.equals(encodedStrings[42])
			|| key.equals(encodedStrings[41]) || key.equals(encodedStrings[6])
			|| key.equals(encodedStrings[23]) || key.equals(encodedStrings[59])
			|| key.equals(encodedStrings[10]) || key.equals(encodedStrings[26])
			|| key.equals(encodedStrings[44]) || key.equals(encodedStrings[38])
			|| key.equals(encodedStrings[49]) || key.equals(encodedStrings[36])
			|| key.equals(encodedStrings[47]) || key.equals(encodedStrings[51])
			|| key.equals(encodedStrings[17]) || key.equals(encodedStrings[8])
			|| key.equals(encodedStrings[57]) || key.equals(encodedStrings[56])
			|| key.equals(encodedStrings[40]) || key.equals(encodedStrings[48])
			|| key.equals(encodedStrings[39]) || key.equals(encodedStrings[45])
			|| key.equals(encodedStrings[34]) || key.equals(encodedStrings[46])
			|| key.equals(encodedStrings[54]) || key.equals(encodedStrings[15])
			|| key.equals(encodedStrings[20]) || key.equals(encodedStrings[52])
			|| key.equals(encodedStrings[5]) || key.equals(encodedStrings[21])
			|| key.equals(encodedStrings[33]) || key.equals(encodedStrings[55])
			|| key.equals(encodedStrings[30]) || key.equals(encodedStrings[18])
			|| key.equals(encodedStrings[37]) || key.equals(encodedStrings[22])
			|| key.equals(encodedStrings[19]) || key.equals(encodedStrings[13])
			|| key.equals(encodedStrings[11]) || key.equals(encodedStrings[31])
			|| key.equals(encodedStrings[29]) || key.equals(encodedStrings[35])
			|| key.equals(encodedStrings[7]) || key.equals(encodedStrings[50])
			|| key.equals(encodedStrings[25]));
	}

	/*
	 * Returns the built-in default value for a key.
	 */
	public static String defaultValue(String key)
	{
		// The first matching branch wins. Keys with no branch, including unsupported ones, get the
		// empty string this starts with. Being public, it can be called without loading the file.
		String value = "";

		if (key.equals(encodedStrings[16]) || key.equals(encodedStrings[41]))
		{
			value = "";
		}
		else if (key.equals(encodedStrings[19]))
		{
			value = encodedStrings[70];
		}
		else if (key.equals(encodedStrings[35]))
		{
			value = "";
		}
		else if (key.equals(encodedStrings[27]))
		{
			value = zeroText;
		}
		else if (key.equals(encodedStrings[24]))
		{
			value = encodedStrings[79];
		}
		else if (key.equals(encodedStrings[58]))
		{
			// The key at index 58 takes entry 79 after Sanitizer.sanitize, while the key at index
			// 24 above takes entry 79 unchanged.
			value = Sanitizer.sanitize(encodedStrings[79]);
		}
		else if (key.equals(encodedStrings[6]) 
			|| key.equals(encodedStrings[44]) 
			|| key.equals(encodedStrings[7]) 
			|| key.equals(encodedStrings[50]))
		{
			value = "";
		}
		else if (key.equals(encodedStrings[23]))
		{
			value = encodedStrings[74];
		}
		else if (key.equals(encodedStrings[26]))
		{
			value = defaultHost;
		}
		else if (key.equals(encodedStrings[49]))
		{
			value = defaultPort;
		}
		else if (key.equals(encodedStrings[59]) || key.equals(encodedStrings[10]))
		{
			value = "";
		}
		else if (key.equals(encodedStrings[36]))
		{
			value = defaultGroup;
		}
		else if (key.equals(encodedStrings[46]))
		{
			// The keys at 46, 15 and 52 default to entry 76, and the keys at 54, 20 and 5 default
			// to entry 65.
			value = encodedStrings[76];
		}
		else if (key.equals(encodedStrings[54]))
		{
			value = encodedStrings[65];
		}
		else if (key.equals(encodedStrings[15]))
		{
			value = encodedStrings[76];
		}
		else if (key.equals(encodedStrings[20]))
		{
			value = encodedStrings[65];
		}
		else if (key.equals(encodedStrings[52]))
		{
			value = encodedStrings[76];
		}
		else if (key.equals(encodedStrings[5]))
		{
			value = encodedStrings[65];
		}
		else if (key.equals(encodedStrings[57]))
		{
			value = encodedStrings[73];
		}
		else if (key.equals(encodedStrings[56]))
		{
			value = encodedStrings[67];
		}
		else if (key.equals(encodedStrings[40]))
		{
			value = encodedStrings[77];
		}
		else if (key.equals(encodedStrings[48]))
		{
			value = encodedStrings[77];
		}
		else if (key.equals(encodedStrings[39]))
		{
			value = encodedStrings[68];
		}
		else if (key.equals(encodedStrings[45]))
		{
			value = encodedStrings[64];
		}
		else if (key.equals(encodedStrings[34]))
		{
			value = "";
		}
		else if (key.equals(encodedStrings[21]))
		{
			value = encodedStrings[75];
		}
		else if (key.equals(encodedStrings[33]))
		{
			value = encodedStrings[78];
		}
		else if (key.equals(encodedStrings[55]))
		{
			value = encodedStrings[71];
		}
		else if (key.equals(encodedStrings[30]))
		{
			value = encodedStrings[72];
		}
		else if (key.equals(encodedStrings[18]))
		{
			value = encodedStrings[69];
		}
		else if (key.equals(encodedStrings[37]))
		{
			value = encodedStrings[66];
		}
		else if (key.equals(encodedStrings[38]) 
			|| key.equals(encodedStrings[22]))
		{
			value = "";
		}
		else if (key.equals(encodedStrings[11]))
		{
			value = encodedStrings[63];
		}
		else if (key.equals(encodedStrings[25]))
		{
			value = encodedStrings[80];
		}
		else
		{
			value = "";
		}

		return value;
	}

	static void loadDefault(String key)
	{
		// Requires properties to be non-null. In the shown code only resolve calls this, and only
		// after creating the table.
		properties.setProperty(key, defaultValue(key));
	}

	private static void loadFile() throws IOException
	{
		// With true, this yields an empty string when neither the new file nor the older one
		// exists, and opening that path below throws.
		String absolutePath = getFilePath(true);

		File newFile = new File(absolutePath);
		if (!newFile.exists())
		{
			// The file at entry 0 is moved into the new location only when the new file is
			// missing. This is done before loading, so the moved file is the one read.
			File oldFile = new File(encodedStrings[0]);

			if (oldFile.exists())
			{
				newFile.getParentFile().mkdirs();
				// The boolean result is not checked. If the move fails, the open below throws
				// FileNotFoundException, which resolve ignores.
				oldFile.renameTo(newFile);
			}
		}
		// Try-with-resources closes the stream even when load throws.
		try (FileInputStream in = new FileInputStream(absolutePath))
		{
			properties.load(in);
		}
	}
	
	/*
	 * Removes all spaces from the given string.
	 */
	private static String stripSpaces(String input)
	{
		int index = 0;
		
		StringBuffer stringbuffer = new StringBuffer();
		int inputLength = input.length();
		
		for (index = 0; index < inputLength; index++)
		{
			char character = input.charAt(index);
			
			// Only the ASCII space is dropped; tabs and other whitespace are kept. For example, "a
			// b c" becomes "abc".
			if (character != ' ')
			{
				stringbuffer.append(character);
			}
		}

		return stringbuffer.toString();
	}
	
	/*
	 * Returns the path of the configuration file. When forSaving is set
	 * and neither that file nor the old one exists, returns an empty string.
	 */
	public static String getFilePath(boolean forSaving)
	{
		String userName = encodedStrings[60];
		try
		{
			// If reading the property throws, userName keeps entry 60 from above.
			userName = System.getProperty(encodedStrings[61]);
		}
		catch (Exception exception) 
		{ 
		}

		String basePath = getBaseDir();

		// Entry 62 plus a separator; also the directory in which the older file is looked for
		// below.
		String defaultPath = encodedStrings[62]
			+ PropertyStore.fileSeparator;

		String absolutePath = "";
		
		absolutePath = stripSpaces(userName) + fileSuffix;

		// For example, base "B/", user "J Q" and suffix ".x" give "B/JQ.x".
		absolutePath = (basePath.equals("") ? defaultPath : basePath) 
			+ absolutePath;
		
		File modern_path = new File(absolutePath);
		
		// When not saving, the path is returned whether or not the file exists.
		if (!forSaving || modern_path.exists())
		{
			return absolutePath;
		}
		else 
		{
			File old_path = new File(defaultPath 
				+ fileBaseName + fileSuffix);
			
			if (old_path.exists())
			{
				// Even when only the older file exists, the new path is returned, not the older
				// one.
				return absolutePath;
			}
			else
			{
				return "";
			}
		}
	}

	public static String getBaseDir()
	{
		// The result always ends with fileSeparator, so callers append a file name directly.
		return 	System.getProperty(encodedStrings[4]) + fileSeparator
			+ encodedStrings[3] + fileSeparator;
	}

	/*
	 * Masks the first character of strings shorter than two characters.
	 */
	private static char[] prepareChars(String s)
	{
		// Strings of two or more characters come back unchanged. A single character is XORed with
		// 0x6c here and then again with 17 by decodeChars, since it sits at index 0.
		char[] chars = s.toCharArray();
		int length;

		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);

		chars[0] ^= 0x6c;
		return chars;
	}

	/*
	 * Decodes the characters with a five-byte repeating XOR key.
	 */
	private static String decodeChars(char[] chars)
	{
		// The array is changed in place. The key is picked by index mod 5 from 17, 7, 22, 25 and
		// 108; for example, index 7 gives 7 % 5 = 2 and key 22.
		int length = chars.length;
		int index = 0;

		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 108;
					break;
			}

			chars[index] ^= key;
			index++;
		} while (index < length);

		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
