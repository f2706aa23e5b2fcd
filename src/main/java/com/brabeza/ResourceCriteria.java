/*
 * Builds one criterion that keeps tasks whose resource list (field 6) contains the name;
 * List.contains compares the whole name with equals.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks that have the resource.
 */
public class ResourceCriteria {
    public static LinkedList<Criterion> create(String name) {
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(6, Condition.CONTAINS, name, null, true));
        return list;
    }
}
