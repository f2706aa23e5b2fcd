/*
 * An unchanging pair of a workspace id and the filter state published for it.
 */
package com.brabeza.spv;

/**
 * A filter published for a workspace.
 */
public class FilterChangeEvent {
    private final int id;
    private final FilterState filter;

    public FilterChangeEvent(int id, FilterState filter) {
        this.id = id;
        this.filter = filter;
    }

    public int getId() {
        return id;
    }

    public FilterState getFilter() {
        return filter;
    }
}
