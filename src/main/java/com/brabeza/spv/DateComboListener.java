package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The date list of a filter toolbar: the item chosen is applied against today.
 */
public class DateComboListener implements ActionListener {
    private final FilterToolBar bar;
    private final String anyLabel;

    public DateComboListener(FilterToolBar bar, String anyLabel) {
        this.bar = bar;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent event) {
        bar.applyDatePreset("", null);
    }
}
