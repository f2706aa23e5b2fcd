package com.brabeza.spv;

/**
 * The second type radio of the preferences dialog: the icon label shows its text.
 */
public class TypeListenerB extends TypeListenerA {
    public TypeListenerB(PreferencesDialog dialog) {
        super(dialog, PreferencesDialog.getOptionTextA());
    }
}
