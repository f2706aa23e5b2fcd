package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row of the preferences dialog with its checkbox.
 */
public class ShowPasswordListener implements ActionListener {
    private final PreferencesDialog dialog;

    public ShowPasswordListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        PreferencesDialog.updatePasswordRow();
    }
}
