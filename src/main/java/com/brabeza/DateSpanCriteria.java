package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks wholly inside the span: started on or after its start and finished by its end.
 */
public class DateSpanCriteria {
    public static LinkedList<Criterion> create(Date from, Date to) {
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(2, Condition.ON_OR_AFTER, from, null, true));
        list.add(new Criterion(3, Condition.ON_OR_BEFORE, to, null, true));
        return list;
    }
}
