package com.brabeza.spv;

import javax.swing.JTextField;

/**
 * A text field of the preferences dialog's field size.
 */
public class InputField extends JTextField {
    public InputField(PreferencesDialog dialog, String text) {
        super(text);
        setPreferredSize(PreferencesDialog.getFieldSize());
        setMaximumSize(PreferencesDialog.getFieldSize());
    }
}
