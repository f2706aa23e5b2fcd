package com.brabeza.spv;

import java.util.Calendar;

/**
 * Calendar helpers for the date filters.
 */
public class CalendarUtil {
    /** Clears the time of day; with toMonth, also moves to the first day of the month. */
    public static void truncate(Calendar cal, boolean toMonth) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The quarter, 1 to 4, of a month counted from 0. */
    public static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
