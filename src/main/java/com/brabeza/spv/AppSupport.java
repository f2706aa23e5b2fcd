package com.brabeza.spv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.SaveFailedException;
import com.brabeza.SettingsState;

public class AppSupport implements SettingsApplier {
   private static final String[] encodedStrings = new String[]{
      decodeString(decodeChars("p\014iG\024f\020oD\026b\016")), // 0
      decodeString(decodeChars("g\035k\013S")), // 1
      decodeString(decodeChars("V\017v\004\033#\010w\017\\o\025|\017\022`\031?\014\025o\031?\003\022#\010w\017\\v\017z\030\\e\023s\016\031q")), // 2
      decodeString(decodeChars("-\036m\013\036f\006~")), // 3
      decodeString(decodeChars("V\017v\004\033#\010w\017\\o\025|\017\022`\031?\014\025o\031?\003\022#\010w\017\\k\023r\017\\e\023s\016\031q")), // 4
      decodeString(decodeChars("o\025|\017\022`\0311\016\035w")), // 5
      decodeString(decodeChars("v\017z\030Rk\023r\017")), // 6
      decodeString(decodeChars("M\023?\006\025`\031q\011\031#\032v\006\031#\035kJ")), // 7
      decodeString(decodeChars("W\024zJ\027f\005?\003\017#\022p\036\\u\035s\003\030")), // 8
      decodeString(decodeChars("P,IG")), // 9
      decodeString(decodeChars("o\025}E")), // 10
      decodeString(decodeChars("_\\")), // 11
      decodeString(decodeChars("p\014iG\014q\025q\036Ri\035m")), // 12
      decodeString(decodeChars("p\014iD\014m\033")), // 13
      decodeString(decodeChars("i\016z")), // 14
      decodeString(decodeChars("i\016z5\026b")), // 15
      decodeString(decodeChars("v\017z\030Rk\023r\017")), // 16
      decodeString(decodeChars("o\025}")), // 17
      decodeString(decodeChars(".8u\013\012bRs\003\036q\035m\023Rs\035k\002A")), // 18
      decodeString(decodeChars("i\016z5\027l")), // 19
      decodeString(decodeChars("i\016z5\006k")), // 20
      decodeString(decodeChars("p\014iD\020l\037~\006\031")), // 21
      decodeString(decodeChars("p\014iD\020b\016x\017\011j")), // 22
      decodeString(decodeChars("P\035i\017\030#\010pJ")), // 23
      decodeString(decodeChars("W\024zJ\030l\037j\007\031m\010?\011\023v\020{J\022l\010?\010\031#\017~\034\031g")), // 24
      decodeString(decodeChars("p\014iG\031{\014p\030\010-\026~\030")), // 25
      decodeString(decodeChars("`\023q\014\025dS")), // 26
      decodeString(decodeChars("M\023k\005\\P\035q\031\\@6TJ/@")), // 27
      decodeString(decodeChars("S\016p\015\016f\017l(\035qRy\005\022w")), // 28
      decodeString(decodeChars("W\031g\036=q\031~D\032l\022k")), // 29
      decodeString(decodeChars("O\035}\017\020-\032p\004\010")), // 30
      decodeString(decodeChars("@\024z\011\027A\023g'\031m\011V\036\031nR~\011\037f\020z\030\035w\023m,\023m\010")), // 31
      decodeString(decodeChars("S\023o\037\014N\031q\037Re\023q\036")), // 32
      decodeString(decodeChars("Q\035{\003\023A\011k\036\023mRy\005\022w")), // 33
      decodeString(decodeChars("N\025q\0150j)")), // 34
      decodeString(decodeChars("P\025r9\011m")), // 35
      decodeString(decodeChars("G\031l\001\010l\014V\011\023mRy\005\022w")), // 36
      decodeString(decodeChars("M\023k\005\\P\035q\031\\@6TJ(@")), // 37
      decodeString(decodeChars("N\031q\0375w\031rD\032l\022k")), // 38
      decodeString(decodeChars("B\016v\013\020#)q\003\037l\030zJ1P")), // 39
      decodeString(decodeChars("W\031g\036,b\022zD\032l\022k")), // 40
      decodeString(decodeChars("U\025z\035\014l\016kD\032l\022k")), // 41
      decodeString(decodeChars("M\023k\005\\P\035q\031\\@6TJ6S")), // 42
      decodeString(decodeChars("V\022[\005\010v\021")), // 43
      decodeString(decodeChars("@\024z\011\027A\023gD\032l\022k")), // 44
      decodeString(decodeChars("P\037m\005\020o,~\004\031-\032p\004\010")), // 45
      decodeString(decodeChars("F\030v\036\023q,~\004\031-\032p\004\010")), // 46
      decodeString(decodeChars("@\024z\011\027A\023g'\031m\011V\036\031nRy\005\022w")), // 47
      decodeString(decodeChars("N/?-\023w\024v\011")), // 48
      decodeString(decodeChars("W\016z\017Re\023q\036")), // 49
      decodeString(decodeChars("N\031q\037>b\0161\014\023m\010")), // 50
      decodeString(decodeChars("S\035q\017\020-\032p\004\010")), // 51
      decodeString(decodeChars("W\023p\006>b\0161\014\023m\010")), // 52
      decodeString(decodeChars("D\011s\003\021")), // 53
      decodeString(decodeChars("P\014v\004\022f\0161\014\023m\010")), // 54
      decodeString(decodeChars("N\031q\0375w\031rD\035`\037z\006\031q\035k\005\016E\023q\036")), // 55
      decodeString(decodeChars("M\023k\005\\P\035q\031\\@6TJ7Q")), // 56
      decodeString(decodeChars("W\023x\015\020f>j\036\010l\0221\014\023m\010")), // 57
      decodeString(decodeChars("W\035}\010\031g,~\004\031-\032p\004\010")), // 58
      decodeString(decodeChars("N\031q\037Rb\037|\017\020f\016~\036\023q:p\004\010")), // 59
      decodeString(decodeChars("W\035}\006\031-\032p\004\010")), // 60
      decodeString(decodeChars("B.?:0#)R\003\022d\\K=")), // 61
      decodeString(decodeChars("Q\035{\003\023A\011k\036\023m1z\004\011J\010z\007Rb\037|\017\020f\016~\036\023q:p\004\010")), // 62
      decodeString(decodeChars("N\031q\037Re\023q\036")), // 63
      decodeString(decodeChars("J\022k\017\016m\035s,\016b\021zD\010j\010s\017:l\022k")), // 64
      decodeString(decodeChars("W\023p\006(j\0141\014\023m\010")), // 65
      decodeString(decodeChars("Q\035{\003\023A\011k\036\023m1z\004\011J\010z\007Re\023q\036")), // 66
      decodeString(decodeChars("T\031q;\011b\022F\003\\Y\031qJ4f\025")), // 67
      decodeString(decodeChars("G\025~\006\023d")), // 68
      decodeString(decodeChars("E\023m\007\035w\010z\016(f\004k,\025f\020{D\032l\022k")), // 69
      decodeString(decodeChars("S\035l\031\013l\016{,\025f\020{D\032l\022k")), // 70
      decodeString(decodeChars("J,^-\023w\024v\011")), // 71
      decodeString(decodeChars("W\025k\006\031g>p\030\030f\0161\014\023m\010")), // 72
      decodeString(decodeChars("L\014k\003\023m,~\004\031-\032p\004\010")), // 73
      decodeString(decodeChars("O\025l\036Re\023q\036")), // 74
      decodeString(decodeChars("@\023s\005\016@\024p\005\017f\0161\014\023m\010")), // 75
      decodeString(decodeChars("A\011k\036\023mRy\005\022w")), // 76
      decodeString(decodeChars("W\035}\006\031K\031~\016\031qRy\005\022w")), // 77
      decodeString(decodeChars("@\023r\010\023A\023gD\032l\022k")), // 78
      decodeString(decodeChars("W\031g\036:j\031s\016Re\023q\036")), // 79
      decodeString(decodeChars("f\022")), // 80
      decodeString(decodeChars("l\022")), // 81
      decodeString(decodeChars("w\016j\017")), // 82
      decodeString(decodeChars("p\011qD\026b\012~X\030-\022p\016\030q\035h")), // 83
      decodeString(decodeChars("i\035")), // 84
      decodeString(decodeChars("y\024")), // 85
      decodeString(decodeChars("b\013kD\011p\031L\023\017w\031r+=E\023q\036/f\010k\003\022d\017")), // 86
      decodeString(decodeChars("h\023")), // 87
      decodeString(decodeChars("G\031}\037\033#\021p\016\031#\023y\014")), // 88
      decodeString(decodeChars("G\031}\037\033#\021p\016\031#\023q")), // 89
      decodeString(decodeChars("t\025q\016\023t\017")), // 90
      decodeString(decodeChars("l\0171\004\035n\031")), // 91
      decodeString(decodeChars("p\014iD\026b\016")) // 92
   };
   public static final Color LIGHT_GRAY = Color.lightGray;
   public static final Color BLUE;
   private static Font uiFont;
   private static float scale;
   private static final String appFolder = decodeString(decodeChars("-\017o\034")) + StringDecoder.SEPARATOR;
   private static Vector<Locale> supportedLocales;
   private static ArrayList<Integer> disabledIndexes;
   private static boolean fastMode;
   private static boolean debugMode;

   public static float getScale() {
      return scale;
   }

   protected static void setScale(float scale) {
      AppSupport.scale = scale;
   }

   public static float scaled(float value) {
      return value * scale;
   }

   public static String trimToParent(String path, boolean withTrailingSlash) {
      try {
         int lastSlash = path.lastIndexOf(StringDecoder.SEPARATOR);
         String parent = path.substring(0, lastSlash);
         if (withTrailingSlash) {
            parent = parent + StringDecoder.SEPARATOR;
         }

         return parent;
      } catch (Exception e) {
         return "";
      }
   }

   public static String baseName(String path) {
      boolean flag = StringDecoder.controlFlag;
      int slash = path.lastIndexOf(StringDecoder.SEPARATOR);
      if (slash <= -1) {
         return "";
      } else {
         String name = path.substring(slash + 1, path.length());

         while (name.endsWith(".")) {
            name = name.substring(0, name.length() - 1);
            if (flag) {
               break;
            }
         }

         return name;
      }
   }

   public static JButton createButton(String text, ActionListener listener) {
      JButton button = new JButton(text);
      button.setActionCommand(text);
      button.addActionListener(listener);
      return button;
   }

   public static Component horizontalGap() {
      return horizontalStrut(5);
   }

   public static Component horizontalStrut(int width) {
      return Box.createRigidArea(new Dimension(width, 0));
   }

   public static Component verticalGap() {
      return verticalStrut((int)scaled(10.0F));
   }

   public static Component verticalStrut(int height) {
      return Box.createRigidArea(new Dimension(0, height));
   }

   public static String getDataDir() {
      return SPVFrame.getBaseDir() + encodedStrings[1];
   }

   public static String getConfigDir() {
      return getDataDir() + encodedStrings[26];
   }

   public static String getRootDir() {
      return SPVFrame.getBaseDir() + encodedStrings[10];
   }

   public static String buildJavaOptions() {
      boolean flag = StringDecoder.controlFlag;
      String homeDir = System.getProperty(encodedStrings[16]);
      String jvmSuffix = encodedStrings[14];
      Locale loc = Locale.getDefault();
      selectSuffix: {
         if (loc.equals(LocaleConstants.FIRST_GROUP_MAIN) || loc.equals(LocaleConstants.FIRST_GROUP_VARIANT) || loc.equals(LocaleConstants.FIRST_GROUP_REGIONAL)) {
            jvmSuffix = encodedStrings[15];
            if (!flag) {
               break selectSuffix;
            }
         }

         if (loc.equals(LocaleConstants.SECOND_GROUP_MAIN) || loc.equals(LocaleConstants.SECOND_GROUP_VARIANT)) {
            jvmSuffix = encodedStrings[20];
            if (!flag) {
               break selectSuffix;
            }
         }

         if (loc.equals(LocaleConstants.THIRD_GROUP_MAIN)) {
            jvmSuffix = encodedStrings[19];
         }
      }

      String afterLibSuffix = "";
      if (!homeDir.endsWith(StringDecoder.SEPARATOR)) {
         afterLibSuffix = StringDecoder.SEPARATOR;
      }

      afterLibSuffix = afterLibSuffix + appFolder;
      String path = encodedStrings[18] + homeDir + afterLibSuffix + jvmSuffix + StringDecoder.SEPARATOR;
      return path + encodedStrings[17] + StringDecoder.SEPARATOR;
   }

   public static String findDataFile() {
      PathResolver pathResolver = new PathResolver(PreferenceRegistry.getVendorName(), PreferenceRegistry.getProductName());
      String candidate = pathResolver.getUserDir() + File.separator + encodedStrings[5];
      File userDataFile = new File(candidate);
      if (userDataFile.exists()) {
         Logger.info(encodedStrings[2]);
         return userDataFile.getPath();
      } else {
         String homeDataPath = System.getProperty(encodedStrings[6]) + File.separator + encodedStrings[3] + File.separator + encodedStrings[5];
         if (!new File(homeDataPath).exists()) {
            Logger.warn(encodedStrings[7] + homeDataPath);
            if (!StringDecoder.controlFlag) {
               return homeDataPath;
            }
         }

         Logger.info(encodedStrings[4]);
         return homeDataPath;
      }
   }

   public static String getPrimaryFilePath() {
      return getRootDir() + encodedStrings[92];
   }

   public static String getSecondaryFilePath() {
      return getRootDir() + encodedStrings[0];
   }

   public static String getTertiaryFilePath() {
      return getRootDir() + encodedStrings[12];
   }

   public static String getQuaternaryFilePath() {
      return getRootDir() + encodedStrings[25];
   }

   public static boolean canReadPrimaryFile() {
      try {
         FileReader fr = new FileReader(getPrimaryFilePath());
         fr.close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean canReadQuaternaryFile() {
      try {
         FileReader fr = new FileReader(getQuaternaryFilePath());
         fr.close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean canReadSecondaryFile() {
      try {
         FileReader fr = new FileReader(getSecondaryFilePath());
         fr.close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean canReadTertiaryFile() {
      try {
         FileReader fr = new FileReader(getTertiaryFilePath());
         fr.close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean isIndexEnabled(int index) {
      return !disabledIndexes.contains(index);
   }

   public static boolean isFastMode() {
      return fastMode;
   }

   public void loadSettings(SettingsState settings) {
      disabledIndexes.clear();
      fastMode = false;
      if (settings != null) {
         disabledIndexes = settings.getDisabledIndexes();
         fastMode = settings.isFastMode();
      }
   }

   public static void exportToFile() {
      JFileChooser chooser = new JFileChooser();
      ExtensionFilter filter = new SpvFileFilter();
      String lastDir = PreferenceRegistry.getInstance().getLastDirectory();
      if (lastDir != null && lastDir.length() > 0) {
         chooser.setCurrentDirectory(new File(lastDir));
      }

      chooser.setFileFilter(filter);
      int result = chooser.showSaveDialog(null);
      if (result == JFileChooser.APPROVE_OPTION) {
         String path = chooser.getSelectedFile().getAbsolutePath();
         PreferenceRegistry.getInstance().setLastDirectory(chooser.getSelectedFile().getPath());
         boolean flag = StringDecoder.controlFlag;
         if (!flag) {
            if (!filter.hasExtension(path)) {
               path = path + filter.getExtension();
            }

            if (SPVFrame.getDocument() != null) {
               try {
                  SPVFrame.getDocument().save(path);
                  Logger.status(StringDecoder.localize(encodedStrings[23]) + path);
                  SPVFrame.setSaved(true);
               } catch (SaveFailedException e) {
                  Logger.report(30, StringDecoder.localize(encodedStrings[24]));
               }
            }
         }
      }
   }

   public static String escapeSpaces(String input) {
      boolean flag = StringDecoder.controlFlag;
      StringBuffer result = new StringBuffer();

      for(int i = 0; i < input.length(); ++i) {
         if (flag) {
            return input;
         }

         char c = input.charAt(i);
         if (c == ' ') {
            result.append(encodedStrings[11]);
            if (flag) {
               result.append(c);
            }
         } else {
            result.append(c);
         }
      }

      return result.toString();
   }

   public static boolean validateKey(String key, String code) {
      boolean flag = StringDecoder.controlFlag;
      boolean result = false;
      LicenseInfo licenseInfo = new LicenseInfo();
      switch(LicenseTypeSwitch.cases[licenseInfo.getType().ordinal()]) {
      case 1:
      case 2:
         result = (new PairKeyValidator()).validate(key, code);
         if (!flag) {
            return result;
         }
      case 3:
         result = (new SingleKeyValidator()).validate(key);
         if (!flag) {
            return result;
         }
      case 4:
      case 5:
         result = (new OnlineKeyValidator()).validate(key);
      default:
         return result;
      }
   }

   public static boolean validate(String key) {
      return validateWithFallback(key, "");
   }

   public static boolean validateWithFallback(String key, String code) {
      boolean isValid = validateKey(key, code);
      if (!isValid) {
         isValid = validateKey(encodedStrings[9] + key, code);
      }

      if (!isValid) {
         Logger.log(20, encodedStrings[8]);
      }

      return isValid;
   }

   static boolean verifyStatus(boolean trialCheck, int action, boolean before) {
      boolean flag = StringDecoder.controlFlag;
      int statusCode;
      if (trialCheck) {
         statusCode = 4;
         if (!flag) {
            return before && StatusChecker.handle(statusCode);
         }
      }

      if (!KeyFileValidator.exists(findDataFile())) {
         statusCode = 1;
         if (!flag) {
            return before && StatusChecker.handle(statusCode);
         }
      }

      String data;
      try {
         data = KeyFileValidator.read(findDataFile());
      } catch (Exception e) {
         data = "";
      }

      if (!KeyFileValidator.allows(data, action)) {
         statusCode = 2;
         return before && StatusChecker.handle(statusCode);
      } else {
         if (KeyFileValidator.isExpired(data)) {
            statusCode = 3;
            if (!flag) {
               return before && StatusChecker.handle(statusCode);
            }
         }

         if (KeyFileValidator.isDisabled(data)) {
            statusCode = 7;
            if (flag) {
               return true;
            }
            return before && StatusChecker.handle(statusCode);
         } else {
            return true;
         }
      }
   }

   public static int getFlagFromProperty() {
      return System.getProperty(encodedStrings[22]).equals("") ? 0 : 1;
   }

   public static boolean isWindows() {
      return System.getProperty(encodedStrings[91]).toLowerCase().startsWith(encodedStrings[90]);
   }

   public static boolean isSystemLookAndFeel() {
      return isWindows() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
   }

   static String readLocaleTag() {
      char[] buf = new char[80];

      int len;
      try {
         FileReader reader = new FileReader(encodedStrings[21]);
         len = reader.read(buf);
         reader.close();
      } catch (Exception e) {
         return "";
      }

      return (new String(buf, 0, len)).trim();
   }

   static void initLookAndFeel() {
      boolean flag = StringDecoder.controlFlag;
      System.setProperty(encodedStrings[86], encodedStrings[81]);
      configure: {
         if (getFlagFromProperty() == 0) {
            try {
               UIManager.setLookAndFeel(SPVFrame.getLookAndFeelName());
               String locale = readLocaleTag();
               if (locale.compareTo(encodedStrings[80]) == 0) {
                  Locale.setDefault(LocaleConstants.TAGGED_ALTERNATE);
                  if (!flag) {
                     break configure;
                  }
               }

               if (locale.compareTo(encodedStrings[84]) == 0) {
                  Locale.setDefault(LocaleConstants.FIRST_GROUP_MAIN);
                  if (!flag) {
                     break configure;
                  }
               }

               if (locale.compareTo(encodedStrings[85]) == 0) {
                  Locale.setDefault(LocaleConstants.SECOND_GROUP_MAIN);
                  if (!flag) {
                     break configure;
                  }
               }

               if (locale.compareTo(encodedStrings[87]) == 0) {
                  Locale.setDefault(LocaleConstants.THIRD_GROUP_MAIN);
                  if (!flag) {
                     break configure;
                  }
               }

               Locale.setDefault(Locale.getDefault());
               break configure;
            } catch (Exception e) {
               Logger.warn(e.getMessage());
               if (!flag) {
                  break configure;
               }
            }
         }

         setScale(1.2F);
      }

      supportedLocales.add(LocaleConstants.FIRST_GROUP_VARIANT);
      supportedLocales.add(LocaleConstants.FIRST_GROUP_MAIN);
      supportedLocales.add(LocaleConstants.FIRST_GROUP_REGIONAL);
      supportedLocales.add(LocaleConstants.SECOND_GROUP_MAIN);
      supportedLocales.add(LocaleConstants.SECOND_GROUP_VARIANT);
      supportedLocales.add(LocaleConstants.THIRD_GROUP_MAIN);
      if (isWindows()) {
         System.setProperty(encodedStrings[83], encodedStrings[82]);
      }

   }

   public static boolean isSupportedLocale() {
      return supportedLocales.contains(Locale.getDefault());
   }

   static void applyFonts(SPVFrame parent) {
      boolean flag = StringDecoder.controlFlag;
      Locale loc = Locale.getDefault();
      Font orgFont = (Font)UIManager.get(encodedStrings[30]);

      try {
         uiFont = new Font(encodedStrings[39], Font.PLAIN, orgFont.getSize());
      } catch (Exception e) {
         uiFont = new Font(encodedStrings[68], Font.PLAIN, orgFont.getSize());
      }

      String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
      String[] supportedFonts;
      selectFonts: {
         if (loc.equals(LocaleConstants.FIRST_FONT_GROUP_MAIN) || loc.equals(LocaleConstants.FIRST_FONT_GROUP_VARIANT)) {
            supportedFonts = new String[]{encodedStrings[39], encodedStrings[48], encodedStrings[71], encodedStrings[42]};
            if (!flag) {
               break selectFonts;
            }
         }

         if (loc.equals(LocaleConstants.SECOND_FONT_GROUP_MAIN) || loc.equals(LocaleConstants.SECOND_FONT_GROUP_VARIANT) || loc.equals(LocaleConstants.SECOND_FONT_GROUP_REGIONAL)) {
            supportedFonts = new String[]{encodedStrings[39], encodedStrings[35], encodedStrings[67], encodedStrings[27]};
            if (!flag) {
               break selectFonts;
            }
         }

         if (loc.equals(LocaleConstants.THIRD_FONT_GROUP_MAIN) || loc.equals(LocaleConstants.THIRD_FONT_GROUP_VARIANT)) {
            supportedFonts = new String[]{encodedStrings[39], encodedStrings[34], encodedStrings[61], encodedStrings[37]};
            if (!flag) {
               break selectFonts;
            }
         }

         if (!loc.equals(LocaleConstants.FOURTH_FONT_GROUP_MAIN) && !loc.equals(LocaleConstants.FOURTH_FONT_GROUP_VARIANT)) {
            supportedFonts = new String[]{encodedStrings[39], encodedStrings[68]};
         } else {
            supportedFonts = new String[]{encodedStrings[39], encodedStrings[53], encodedStrings[43], encodedStrings[56]};
            if (flag) {
               supportedFonts = new String[]{encodedStrings[39], encodedStrings[68]};
            }
         }
      }

      int count = supportedFonts.length;

      installFonts: {
         // The first available font of the list wins
         for(int idx = 0; idx < count; ++idx) {
            String fname = supportedFonts[idx];
            if (flag) {
               break installFonts;
            }

            int fidx = StringDecoder.indexOf(fontNames, fname);
            if (fidx > -1) {
               uiFont = new Font(fname, Font.PLAIN, orgFont.getSize());
               if (!flag) {
                  break;
               }
            }
         }

         UIManager.put(encodedStrings[76], uiFont);
         UIManager.put(encodedStrings[57], uiFont);
         UIManager.put(encodedStrings[33], uiFont);
         UIManager.put(encodedStrings[30], uiFont);
         UIManager.put(encodedStrings[44], uiFont);
         UIManager.put(encodedStrings[75], uiFont);
         UIManager.put(encodedStrings[78], uiFont);
         UIManager.put(encodedStrings[74], uiFont);
         UIManager.put(encodedStrings[50], uiFont);
         UIManager.put(encodedStrings[38], uiFont);
         UIManager.put(encodedStrings[66], uiFont);
         UIManager.put(encodedStrings[47], uiFont);
         UIManager.put(encodedStrings[32], uiFont);
         UIManager.put(encodedStrings[73], uiFont);
         UIManager.put(encodedStrings[51], uiFont);
         UIManager.put(encodedStrings[28], uiFont);
         UIManager.put(encodedStrings[45], uiFont);
         UIManager.put(encodedStrings[41], uiFont);
         UIManager.put(encodedStrings[58], uiFont);
         UIManager.put(encodedStrings[60], uiFont);
         UIManager.put(encodedStrings[77], uiFont);
         UIManager.put(encodedStrings[79], uiFont);
         UIManager.put(encodedStrings[70], uiFont);
         UIManager.put(encodedStrings[29], uiFont);
         UIManager.put(encodedStrings[40], uiFont);
         UIManager.put(encodedStrings[46], uiFont);
         UIManager.put(encodedStrings[72], uiFont);
         UIManager.put(encodedStrings[52], uiFont);
         UIManager.put(encodedStrings[65], uiFont);
         UIManager.put(encodedStrings[49], uiFont);
         UIManager.put(encodedStrings[63], uiFont);
         UIManager.put(encodedStrings[69], uiFont);
         UIManager.put(encodedStrings[54], uiFont);
         UIManager.put(encodedStrings[64], uiFont);
         UIManager.put(encodedStrings[36], uiFont);
         UIManager.put(encodedStrings[55], uiFont);
         UIManager.put(encodedStrings[59], uiFont);
         UIManager.put(encodedStrings[31], uiFont);
         UIManager.put(encodedStrings[62], uiFont);
      }

      parent.setFont(uiFont);
      SettingsState.setFontName(uiFont.getName());
   }

   public static Font getUiFont() {
      return uiFont;
   }

   public static boolean isDebugMode() {
      return debugMode;
   }

   public static void setDebugMode(boolean isDebug) {
      debugMode = isDebug;
      Logger.report(10, isDebug ? encodedStrings[89] : encodedStrings[88]);
   }

   public static boolean confirmDialog(String text, String title) {
      return JOptionPane.showOptionDialog(SPVFrame.mainFrame, text, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
   }

   public static Image getIconImage() {
      return (new ImageIcon(getDataDir() + encodedStrings[13])).getImage();
   }

   // First stage of undoing the string table encoding: single characters get an extra XOR.
   private static char[] decodeChars(String in) {
      char[] out = in.toCharArray();
      int length;
      do {
         length = out.length;
         if (length >= 2) {
            return out;
         }
      } while (length == 0);

      out[0] ^= '|';
      return out;
   }

   // Second stage: XOR every character with a five-value rotating key.
   private static String decodeString(char[] in) {
      int length = in.length;
      int pos = 0;
      do {
         char mask;
         switch(pos % 5) {
         case 0:
            mask = '\u0003';
            break;
         case 1:
            mask = '|';
            break;
         case 2:
            mask = '\u001f';
            break;
         case 3:
            mask = 'j';
            break;
         default:
            mask = '|';
            break;
         }

         in[pos] = (char)(in[pos] ^ mask);
         ++pos;
      } while (pos < length);

      return new String(in).intern();
   }

   static {
      BLUE = Color.blue;
      uiFont = null;
      scale = 1.0F;
      supportedLocales = new Vector<>();
      disabledIndexes = new ArrayList<>();
      fastMode = false;
      debugMode = false;
   }
}
