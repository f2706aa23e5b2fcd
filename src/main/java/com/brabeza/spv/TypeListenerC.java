package com.brabeza.spv;

/**
 * The third type radio of the preferences dialog: the icon label shows its text.
 */
public class TypeListenerC extends TypeListenerA {
    public TypeListenerC(PreferencesDialog dialog) {
        super(dialog, PreferencesDialog.getOptionTextB());
    }
}
