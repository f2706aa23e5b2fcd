package com.brabeza.spv;

import java.awt.Frame;
import java.util.Date;

/**
 * A modal dialog that reads one date in the preferred format. Result 1 is OK, 2 cancel.
 */
public class DateDialog {
    private static int result = 2;
    private static Date date = null;

    public static void show(Frame owner, DateKind kind) {
        Date[] dates = DateRangeDialog.ask(owner, "Date", "On");
        result = dates == null ? 2 : 1;
        date = dates == null ? null : dates[0];
    }

    public static int getResult() {
        return result;
    }

    public static Date getDate() {
        return date;
    }
}
