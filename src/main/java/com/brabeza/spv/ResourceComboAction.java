package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The resource list of a filter toolbar: "any" clears the field, a resource or a group keeps the
 * tasks that have it. Does nothing while the toolbar fills its lists or in fast mode.
 */
public class ResourceComboAction extends AbstractAction {
    private final FilterToolBar bar;

    public ResourceComboAction(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent event) {
        Object selected = bar.getResourceCombo().getSelectedItem();
        if (bar.suppressEvents || bar.isAllowed() || selected == null) {
            return;
        }
        if (selected.equals(FilterToolBar.RESOURCE_ANY)) {
            bar.updateField(FilterField.RESOURCE, null);
        } else {
            bar.updateField(FilterField.RESOURCE, bar.parseCriteria((String) selected));
        }
    }
}
