package com.brabeza.spv;

import java.util.List;

import com.brabeza.Item;
import com.brabeza.Resource;

/**
 * Told by the {@link FilterRegistry} when the tasks or the resources a filter offers change.
 */
public interface FilterListener {
    void onFilterCleared();

    void onFilterReset();

    void onCriteriaChanged(Item item, List<Item> candidates);

    void onResourcesChanged(List<Resource> resources);
}
