package com.brabeza.spv;

/**
 * Told when the filter of a source changes.
 */
public interface FilterCallback {
    void filterChanged(boolean cleared, FilterSource source);
}
