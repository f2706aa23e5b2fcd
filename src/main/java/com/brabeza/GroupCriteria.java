/*
 * Builds an "or" list that keeps tasks holding any resource of the named group, using the
 * resources of the given settings.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks that have any resource of the group.
 */
public class GroupCriteria {
    public static LinkedList<Criterion> create(String group, SettingsState settings) {
        LinkedList<Criterion> list = new LinkedList<>();
        for (Resource resource : settings.getResources()) {
            if (group.equals(resource.getGroup())) {
                // Each criterion is joined by "or", so one shared resource is enough; a group with
                // no resources gives an empty list, and an empty list lets every task through.
                list.add(new Criterion(6, Condition.CONTAINS, resource.getName(), null, false));
            }
        }
        return list;
    }
}
