package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The first type radio of the preferences dialog: the icon label shows no text.
 */
public class TypeListenerA implements ActionListener {
    private final PreferencesDialog dialog;
    private final String text;

    public TypeListenerA(PreferencesDialog dialog) {
        this(dialog, "");
    }

    protected TypeListenerA(PreferencesDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    public void actionPerformed(ActionEvent event) {
        PreferencesDialog.getIconLabel().setText(text);
    }
}
