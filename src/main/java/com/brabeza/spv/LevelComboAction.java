package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Condition;
import com.brabeza.Criterion;

/**
 * The level list of a filter toolbar: "any" clears the field, the lowest-level item keeps the tasks
 * of the deepest level listed, a number the tasks of that level. Does nothing while the toolbar
 * fills its lists or in fast mode.
 */
public class LevelComboAction extends AbstractAction {
    private final FilterToolBar bar;

    public LevelComboAction(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent event) {
        JComboBox combo = bar.getLevelCombo();
        if (bar.suppressEvents || bar.isAllowed() || combo.getSelectedItem() == null) {
            return;
        }
        String level = (String) combo.getSelectedItem();
        if (level.equals(FilterToolBar.LEVEL_LOWEST)) {
            level = (String) combo.getItemAt(combo.getItemCount() - 1);
        }
        LinkedList<Criterion> list = null;
        if (level.matches("\\d+")) {
            list = new LinkedList<>();
            list.add(new Criterion(5, Condition.EQUALS, Integer.valueOf(level), null, true));
        }
        bar.updateField(FilterField.LEVEL, list);
    }
}
