package com.brabeza.spv;

/**
 * Something that holds a filter.
 */
public interface FilterSource {
    FilterState getFilter();
}
