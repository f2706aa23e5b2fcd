/*
 * Builds a filter with one criterion: start (field 2) on or after day 1 from today, which
 * Criterion reads as tomorrow's first moment.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks starting after today.
 */
public class FutureCriteria {
    public static LinkedList<Criterion> create() {
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(2, Condition.ON_OR_AFTER, 1, null, true));
        return list;
    }
}
