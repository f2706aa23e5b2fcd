package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks active in the last 7 days, today included.
 */
public class Last7DaysCriteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.span(-6, 0);
    }
}
