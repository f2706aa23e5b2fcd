package com.brabeza.spv;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A whole number field with arrows that step within a range, read and set as text.
 */
public class SpinnerField extends JSpinner {
    public SpinnerField(String text, int min, int max, int columns) {
        super(new SpinnerNumberModel(min, min, max, 1));
        setText(text);
        ((JSpinner.DefaultEditor) getEditor()).getTextField().setColumns(columns);
        setMaximumSize(getPreferredSize());
    }

    public String getText() {
        try {
            commitEdit();
        } catch (ParseException e) {
            // the last valid value stays
        }
        return getValue().toString();
    }

    public void setText(String text) {
        setValue(Integer.valueOf(text.trim()));
    }
}
