package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks active on the day.
 */
public class DayCriteria {
    public static LinkedList<Criterion> create(Date day) {
        return DateRangeCriteria.span(day, day);
    }
}
