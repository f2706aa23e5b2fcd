package com.brabeza.spv;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Date patterns by style and order. An order is a text that starts with the field that comes first:
 * "D" day, "M" month, else year. The styles are short numbers, full numbers and a month name.
 */
public class DateFormatter {
    private static final String[][] STYLES = {{"d", "M", "yy"}, {"dd", "MM", "yyyy"}, {"dd", "MMM", "yyyy"}};

    private static String separator = PreferenceRegistry.dateSeparator().getText();

    static void setSeparator(String value) {
        separator = value;
    }

    /** The pattern of the style and order, with the separator chosen last. */
    public static String format(int style, String order) {
        return pattern(style, order, separator);
    }

    private static String pattern(int style, String order, String sep) {
        String[] parts = STYLES[Math.max(0, Math.min(style, STYLES.length - 1))];
        if (order.startsWith("D")) {
            return parts[0] + sep + parts[1] + sep + parts[2];
        } else if (order.startsWith("M")) {
            return parts[1] + sep + parts[0] + sep + parts[2];
        }
        return parts[2] + sep + parts[1] + sep + parts[0];
    }

    /** The date written in each style of the order. */
    public static Vector<String> examples(Date date, String order) {
        Vector<String> examples = new Vector<>();
        for (int style = 0; style < STYLES.length; style++) {
            examples.add(new SimpleDateFormat(format(style, order)).format(date));
        }
        return examples;
    }

    public static String defaultExample(String order) {
        return new SimpleDateFormat(format(1, order)).format(new Date());
    }

    /** The style of the pattern in the order, whatever its separator, or -1. */
    public static int selectedIndex(String order, String datePattern) {
        for (int style = 0; style < STYLES.length; style++) {
            if (pattern(style, order, "").equals(datePattern.replaceAll("[^A-Za-z]", ""))) {
                return style;
            }
        }
        return -1;
    }

    /** The date in the saved pattern. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(PreferenceRegistry.dateFormat().getText()).format(date);
    }

    /** The date the whole text gives in the saved pattern, or null. */
    public static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(PreferenceRegistry.dateFormat().getText());
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        String trimmed = text.trim();
        Date date = format.parse(trimmed, position);
        return position.getIndex() == trimmed.length() ? date : null;
    }
}
