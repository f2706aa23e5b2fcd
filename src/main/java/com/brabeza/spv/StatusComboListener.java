/*
 * Turns the selection of a toolbar combo box into a field filter. A null selection or the
 * any-label clears the field, and any other item becomes a single EQUALS criterion on one item
 * field. The public constructor binds it to the status field and item field 1; a subclass can bind
 * another pair.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.Condition;
import com.brabeza.Criterion;

/**
 * The status list of a filter toolbar: its "any" item clears the field, another keeps the tasks
 * whose status is that text.
 */
public class StatusComboListener implements ActionListener {
    private final FilterToolBar bar;
    private final String anyLabel;
    private final FilterField field;
    private final int itemField;

    public StatusComboListener(FilterToolBar bar, String anyLabel) {
        this(bar, anyLabel, FilterField.STATUS, 1);
    }

    protected StatusComboListener(FilterToolBar bar, String anyLabel, FilterField field, int itemField) {
        this.bar = bar;
        this.anyLabel = anyLabel;
        this.field = field;
        this.itemField = itemField;
    }

    public void actionPerformed(ActionEvent event) {
        // Reads the selection from the event's source, so the listener works with whichever combo
        // box fires it.
        Object selected = ((JComboBox) event.getSource()).getSelectedItem();
        if (selected == null || selected.equals(anyLabel)) {
            bar.updateField(field, null);
            return;
        }
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(itemField, Condition.EQUALS, selected, null, true));
        bar.updateField(field, list);
    }
}
