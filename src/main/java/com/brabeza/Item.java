package com.brabeza;

import java.util.Date;
import java.util.List;

/**
 * One task of a schedule. Its field values are read by index:
 * 0 name, 1 status, 2 start, 3 finish, 4 type, 5 level, 6 resources.
 */
public class Item {
    private final Object[] values;

    public Item(String name, String status, Date start, Date finish, String type, int level, List<String> resources) {
        values = new Object[] {name, status, start, finish, type, level, resources};
    }

    public Object getValue(int field) {
        return values[field];
    }
}
