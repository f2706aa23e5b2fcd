package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks active at some time in the span: started by its end and not finished before its start.
 */
public class DateRangeCriteria {
    public static LinkedList<Criterion> create(Date from, Date to) {
        return span(from, to);
    }

    // The bounds are dates, or days counted from today
    static LinkedList<Criterion> span(Object from, Object to) {
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(2, Condition.ON_OR_BEFORE, to, null, true));
        list.add(new Criterion(3, Condition.ON_OR_AFTER, from, null, true));
        return list;
    }
}
