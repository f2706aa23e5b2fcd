/*
 * Fills the preferences dialog's count field each time the unit combo selects an item: index 0
 * shows the primary count and any other index the secondary count.
 */
package com.brabeza.spv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the count of the unit chosen: the first unit's count, or the second's.
 */
public class ValueUnitListener implements ItemListener {
    private final PreferencesDialog dialog;

    public ValueUnitListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent event) {
        // A selection change also fires DESELECTED for the old item; only the SELECTED event
        // updates the field.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            boolean first = ((JComboBox) event.getSource()).getSelectedIndex() == 0;
            int count = first ? PreferencesDialog.getPrimaryCount() : PreferencesDialog.getSecondaryCount();
            PreferencesDialog.getCountField().setText(Integer.toString(count));
        }
    }
}
