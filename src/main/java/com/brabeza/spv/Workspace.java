/*
 * Holds a single shared workspace, built once with id 1; getCurrent returns that same instance,
 * and its filter keeps whatever FilterState was last set.
 */
package com.brabeza.spv;

/**
 * The current workspace, which keeps the filter last published for it.
 */
public class Workspace {
    private static final Workspace instance = new Workspace(1);

    private final int id;
    /**
     * Null until setFilter is first called.
     */
    private FilterState filter = null;

    private Workspace(int id) {
        this.id = id;
    }

    public static Workspace getInstance() {
        return instance;
    }

    public Workspace getCurrent() {
        return this;
    }

    public int getId() {
        return id;
    }

    public FilterState getFilter() {
        return filter;
    }

    public void setFilter(FilterState filter) {
        this.filter = filter;
    }
}
