package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks active in the last 30 days, today included.
 */
public class Last30DaysCriteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.span(-29, 0);
    }
}
