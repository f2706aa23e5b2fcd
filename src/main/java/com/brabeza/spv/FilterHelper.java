package com.brabeza.spv;

/**
 * Keeps the filter toolbar it helps.
 */
public class FilterHelper {
    private final FilterToolBar bar;

    public FilterHelper(FilterToolBar bar) {
        this.bar = bar;
    }
}
