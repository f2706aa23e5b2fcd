package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The date order radios of the preferences dialog: the example dates follow the order.
 */
public class FormatListener implements ActionListener {
    private final PreferencesDialog dialog;

    public FormatListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        PreferencesDialog.refreshDates();
    }
}
