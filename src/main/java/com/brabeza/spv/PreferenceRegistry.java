/*
 * Stores the user's preferences as text under the java.util.prefs user node Brabeza/SPV, each
 * Entry pairing a key with its default text. An entry reads the node afresh on every call and
 * writes through it, flushing after each change so the value is persisted at once; a failed flush
 * is only logged as a warning. Numbers and flags are kept as text too, so each typed accessor goes
 * through getText or setText.
 */
package com.brabeza.spv;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's preferences, kept with java.util.prefs under the vendor and product names,
 * each with a default that the preferences dialog can show.
 */
public class PreferenceRegistry {
    /**
     * The one shared instance; only the last-directory accessors need it, the entries are reached
     * through static methods.
     */
    private static final PreferenceRegistry instance = new PreferenceRegistry();

    /**
     * Each default is the text returned while its key is unset or after a reset.
     */
    private static final Entry mode = new Entry("mode", "By count");
    private static final Entry limit = new Entry("limit", "10");
    private static final Entry primaryCount = new Entry("primaryCount", "7");
    private static final Entry secondaryCount = new Entry("secondaryCount", "2");
    private static final Entry choice = new Entry("choice", "Left");
    private static final Entry optionA = new Entry("optionA", "false");
    private static final Entry optionB = new Entry("optionB", "true");
    private static final Entry type = new Entry("type", "Normal");
    private static final Entry colorOption = new Entry("colorOption", "false");
    private static final Entry boldOption = new Entry("boldOption", "false");
    private static final Entry enabled = new Entry("enabled", "true");
    private static final Entry dateFormat = new Entry("dateFormat", "yyyy-MM-dd");
    private static final Entry dateSeparator = new Entry("dateSeparator", "-");
    private static final Entry formatKey = new Entry("formatKey", "Year Month Day");
    private static final Entry name = new Entry("name", "");
    private static final Entry code = new Entry("code", "");
    private static final Entry number = new Entry("number", "0");
    private static final Entry password = new Entry("password", "");
    private static final Entry lastDirectory = new Entry("lastDirectory", "");

    /** One preference, read and written as text, a number or a flag. */
    public static class Entry {
        private final String key;
        private final String defaultText;

        Entry(String key, String defaultText) {
            this.key = key;
            this.defaultText = defaultText;
        }

        public String getText() {
            return node().get(key, defaultText);
        }

        public void setText(String text) {
            node().put(key, text);
            flush();
        }

        public void resetText() {
            // Removes the key rather than writing the default, so getText falls back to the
            // default held in code.
            node().remove(key);
            flush();
        }

        public String getDefaultText() {
            return defaultText;
        }

        public boolean isDefault() {
            // Compares text, so a stored value equal to the default counts as default even though
            // the key is set; e.g. limit saved as "10" is default.
            return getText().equals(defaultText);
        }

        public int getInt() {
            // A stored value that isn't a whole number, e.g. "ten", yields the parsed default
            // instead, so an entry read this way needs a whole-number default or this throws.
            try {
                return Integer.parseInt(getText());
            } catch (NumberFormatException e) {
                return Integer.parseInt(defaultText);
            }
        }

        public void setInt(int value) {
            setText(Integer.toString(value));
        }

        public void resetInt() {
            resetText();
        }

        public boolean isOn() {
            // Only "true", in any case, reads as on; any other text, including a malformed one,
            // reads as off.
            return Boolean.parseBoolean(getText());
        }

        public void setOn(boolean on) {
            setText(Boolean.toString(on));
        }

        public void resetFlag() {
            resetText();
        }
    }

    public static String getVendorName() {
        return "Brabeza";
    }

    public static String getProductName() {
        return "SPV";
    }

    private static Preferences node() {
        // The path is userRoot, then Brabeza, then SPV; node() creates missing nodes, so reads
        // don't fail for lack of one.
        return Preferences.userRoot().node(getVendorName()).node(getProductName());
    }

    private static void flush() {
        try {
            // Flushes the whole product node, so every pending change under it is written, not
            // only the last one.
            node().flush();
        } catch (BackingStoreException e) {
            Logger.warn("The preferences could not be written: " + e.getMessage());
        }
    }

    public static PreferenceRegistry getInstance() {
        return instance;
    }

    public String getLastDirectory() {
        return lastDirectory.getText();
    }

    public void setLastDirectory(String directory) {
        lastDirectory.setText(directory);
    }

    public static Entry mode() {
        return mode;
    }

    public static Entry limit() {
        return limit;
    }

    public static Entry primaryCount() {
        return primaryCount;
    }

    public static Entry secondaryCount() {
        return secondaryCount;
    }

    public static Entry choice() {
        return choice;
    }

    public static Entry optionA() {
        return optionA;
    }

    public static Entry optionB() {
        return optionB;
    }

    public static Entry type() {
        return type;
    }

    public static Entry colorOption() {
        return colorOption;
    }

    public static Entry boldOption() {
        return boldOption;
    }

    public static Entry enabled() {
        return enabled;
    }

    public static Entry dateFormat() {
        return dateFormat;
    }

    public static Entry dateSeparator() {
        return dateSeparator;
    }

    public static Entry formatKey() {
        return formatKey;
    }

    public static Entry name() {
        return name;
    }

    public static Entry code() {
        return code;
    }

    public static Entry number() {
        return number;
    }

    public static Entry password() {
        return password;
    }
}
