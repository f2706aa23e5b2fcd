package com.brabeza.spv;

/**
 * The fourth type radio of the preferences dialog: the icon label shows its text.
 */
public class TypeListenerD extends TypeListenerA {
    public TypeListenerD(PreferencesDialog dialog) {
        super(dialog, PreferencesDialog.getOptionTextC());
    }
}
