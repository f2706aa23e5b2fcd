/*
 * Builds one form panel laid out along a single BoxLayout axis, capped at the given maximum size
 * and left-aligned in its parent. Each add method creates a control and routes it through
 * addComponent, so Swing components line up on the left edge. It then returns the control so the
 * caller can keep it or attach listeners.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a form, laid out in a row or a column (a BoxLayout axis) and kept within the size given.
 */
public class FormPanel extends JPanel {
    public FormPanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public void addComponent(Component component) {
        // Only a JComponent can set its alignment; other AWT components are added as they are.
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentX(LEFT_ALIGNMENT);
        }
        add(component);
    }

    public void addAll(Component[] components) {
        for (Component component : components) {
            addComponent(component);
        }
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        addComponent(label);
        return label;
    }

    public JLabel addIconLabel(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        addComponent(label);
        return label;
    }

    /** A radio button whose action command is its text. */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setActionCommand(text);
        addComponent(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        addComponent(box);
        return box;
    }

    public JComboBox addComboBox(Vector items, Object selected) {
        // The list gets its own copy, so later changes to the caller's vector don't reach the
        // combo box.
        JComboBox combo = new JComboBox(new Vector(items));
        combo.setSelectedItem(selected);
        // Caps the size at the preferred size so the BoxLayout doesn't stretch the list across the
        // row.
        combo.setMaximumSize(combo.getPreferredSize());
        addComponent(combo);
        return combo;
    }

    public SpinnerField addNumberField(String text, int min, int max, int columns) {
        SpinnerField field = new SpinnerField(text, min, max, columns);
        addComponent(field);
        return field;
    }
}
