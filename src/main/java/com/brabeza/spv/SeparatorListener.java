package com.brabeza.spv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The separator list of the preferences dialog: the example dates follow the separator chosen.
 */
public class SeparatorListener implements ItemListener {
    private final PreferencesDialog dialog;
    private String separator;

    public SeparatorListener(PreferencesDialog dialog, String separator) {
        this.dialog = dialog;
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            separator = (String) PreferencesDialog.getSeparatorCombo().getSelectedItem();
            DateFormatter.setSeparator(separator);
            PreferencesDialog.refreshDates();
        }
    }
}
