package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks active in the next 30 days, today included.
 */
public class Next30DaysCriteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.span(0, 29);
    }
}
