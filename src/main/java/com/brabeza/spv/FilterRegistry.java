/*
 * One shared registry passes document changes to each registered listener, in registration order,
 * on the calling thread.
 */
package com.brabeza.spv;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Item;
import com.brabeza.Resource;

/**
 * Keeps the filter listeners and hands them the tasks and the resources of the open document.
 */
public class FilterRegistry {
    private static final FilterRegistry instance = new FilterRegistry();

    private final List<FilterListener> listeners = new ArrayList<>();

    public static FilterRegistry getInstance() {
        return instance;
    }

    public void register(FilterListener listener) {
        // Duplicates are not checked, so a listener registered twice is called twice; no listener
        // is ever removed.
        listeners.add(listener);
    }

    public void resourcesChanged(List<Resource> resources) {
        for (FilterListener listener : listeners) {
            listener.onResourcesChanged(resources);
        }
    }

    public void criteriaChanged(Item item, List<Item> candidates) {
        for (FilterListener listener : listeners) {
            listener.onCriteriaChanged(item, candidates);
        }
    }
}
