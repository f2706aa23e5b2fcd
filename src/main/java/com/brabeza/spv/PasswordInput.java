package com.brabeza.spv;

import javax.swing.JPasswordField;

/**
 * A password field of the preferences dialog's field size.
 */
public class PasswordInput extends JPasswordField {
    public PasswordInput(PreferencesDialog dialog, String text) {
        super(text);
        setPreferredSize(PreferencesDialog.getFieldSize());
        setMaximumSize(PreferencesDialog.getFieldSize());
    }
}
