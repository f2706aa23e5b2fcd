package com.brabeza;

/**
 * The date format a document asks for: which field comes first, the style index and the separator.
 */
public class SettingsEntry {
    public enum Order { DAY, MONTH, YEAR }

    private final Order formatFirst;
    private final int value;
    private final String dateSeparator;

    public SettingsEntry(Order formatFirst, int value, String dateSeparator) {
        this.formatFirst = formatFirst;
        this.value = value;
        this.dateSeparator = dateSeparator;
    }

    public Order getFormatFirst() {
        return formatFirst;
    }

    public int getValue() {
        return value;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }
}
