/*
 * Holds a filter's name and its list of values, one per field. The list is stored and returned as
 * the same object the caller hands in, and a null or empty list counts as cleared.
 */
package com.brabeza.spv;

import java.util.ArrayList;

/**
 * A named filter: one value for each {@link FilterField}.
 */
public class FilterState {
    private String name;
    private ArrayList<String> values;

    public FilterState(String name, ArrayList<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    /**
     * Joins the name and the list's own text, e.g. "Week [a, b]"; a null list prints as "null".
     */
    public String getDescription() {
        return name + " " + values;
    }

    /** Whether the filter has no values. */
    public boolean isCleared() {
        return values == null || values.isEmpty();
    }
}
