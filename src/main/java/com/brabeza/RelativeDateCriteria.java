package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks active in the span, kept as days from today so that a kept filter moves with the date.
 */
public class RelativeDateCriteria {
    public static LinkedList<Criterion> create(Date from, Date to) {
        return DateRangeCriteria.span(Criterion.daysFromToday(from), Criterion.daysFromToday(to));
    }
}
