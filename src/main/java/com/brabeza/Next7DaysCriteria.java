package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks active in the next 7 days, today included.
 */
public class Next7DaysCriteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.span(0, 6);
    }
}
