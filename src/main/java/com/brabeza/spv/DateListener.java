/*
 * Keeps the preferences dialog's example dates in step with its separator list: on each selection
 * the chosen separator goes to DateFormatter and the examples are redrawn.
 */
package com.brabeza.spv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The separator list of the preferences dialog: the example dates follow the separator chosen.
 */
public class DateListener implements ItemListener {
    private final PreferencesDialog dialog;
    private String separator;

    public DateListener(PreferencesDialog dialog, String separator) {
        this.dialog = dialog;
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent event) {
        // Only SELECTED is handled, so the DESELECTED event that a change also fires triggers no
        // second redraw.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            separator = (String) PreferencesDialog.getSeparatorCombo().getSelectedItem();
            DateFormatter.setSeparator(separator);
            PreferencesDialog.refreshDates();
        }
    }
}
