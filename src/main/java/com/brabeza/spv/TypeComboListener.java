package com.brabeza.spv;

/**
 * The type list of a filter toolbar: its "any" item clears the field, another keeps the tasks
 * whose type is that text.
 */
public class TypeComboListener extends StatusComboListener {
    public TypeComboListener(FilterToolBar bar, String anyLabel) {
        super(bar, anyLabel, FilterField.TYPE, 4);
    }
}
