/*
 * Builds one criterion: finish (field 3) on or before day -1, which Criterion reads as the last
 * second of yesterday.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks finished before today.
 */
public class PastCriteria {
    public static LinkedList<Criterion> create() {
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(3, Condition.ON_OR_BEFORE, -1, null, true));
        return list;
    }
}
