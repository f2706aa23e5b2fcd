package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks whose date field (2 start, 3 finish) lies in the span.
 */
public class DateFieldCriteria {
    public static LinkedList<Criterion> create(int field, Date from, Date to) {
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(field, Condition.BETWEEN, from, to, true));
        return list;
    }
}
