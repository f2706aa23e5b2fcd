/*
 * Shows one shared modal dialog whose combo box lists a blank entry, a custom-value entry and
 * every distinct non-null value from one column of a DataSource. A text field is enabled only
 * while the custom entry is selected. show stores the model and column in static fields,
 * repopulates the combo and blocks in setVisible until actionPerformed hides the dialog. Callers
 * then read result and getSelectedValue. The components and results live in static fields, so the
 * one lazily built instance serves every call.
 */
package com.brabeza.spv;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that lets the user pick one of the distinct values of a column
 * or enter a custom value.
 */
public class SelectionDialog extends JDialog implements ActionListener
{

    /**
     * Built lazily by show, isSpecialCode or getController, whichever runs first.
     */
    private static SelectionDialog instance = null;

    /**
     * 1 after OK with a non-blank value, and 2 otherwise. show resets it to 2, so closing the
     * window through its frame also reads as 2.
     */
    public static int result = 2;

    /**
     * The two button labels double as action commands, so actionPerformed tells the buttons apart
     * by comparing the command to them.
     */
    private static final String cancelLabel = LabelDecoder.decode(decodeChars(prepareChars(")e(9L\006")));
    private static final String okLabel = LabelDecoder.decode(decodeChars(prepareChars("%O")));
    /**
     * Marks the combo item that switches to the text field for a custom value.
     */
    private static final String emptyLabel = LabelDecoder.decode(decodeChars(prepareChars(")q5.F\007$0;E\037aht\007")));

    /**
     * buildUi reassigns these shared fields, so constructing another instance would replace the
     * components the first one uses.
     */
    private static JPanel panel = null;
    private static JComboBox valueCombo = null;
    private static JTextField textField = null;
    private static DataSource dataSource = null;
    /**
     * Set only when OK is pressed and cleared only by buildUi, so after a cancel it still holds
     * the previous value. Callers should check result first.
     */
    private static String selectedValue = null;
    private static Controller controller = null;

    /**
     * Column index passed to dataSource.getValueAt; -1 until show sets it.
     */
    public static int column = -1;

    /**
     * Entries are decoded at class initialization and used by index as layout constraints and
     * label texts.
     */
    private static final String[] encodedStrings = { decodeChars(prepareChars("y")), decodeChars(prepareChars("9k3.A")),
            decodeChars(prepareChars("<e*/L")), decodeChars(prepareChars(")a(.L\030")),
            decodeChars(prepareChars("$k4.A")), decodeChars(prepareChars("9a*?J\036$$#\011\034e*/L"))
    };

    SelectionDialog()
    {
        super(SPVFrame.mainFrame);
        boolean flag = Flags.enabled;

        setModal(true);
        setResizable(false);

        buildUi();
        // buildUi already added panel with entry 3 as its constraint. Adding it again takes it out
        // of the content pane and re-adds it with entry 4's constraint.
        getContentPane().add(panel, encodedStrings[4]);

        pack();

        controller = new Controller(this);

        // The packed size is widened by 25 pixels; for example, a packed 300 by 120 dialog becomes
        // 325 by 120.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding keeps the instance and its components for the next show.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setTitle(LabelDecoder.decode(encodedStrings[5]));

        if (SPVFrame.state != 0)
            Flags.enabled = !flag;
    }

    /**
     * Configures the dialog for the given model and column and shows it.
     */
    public static void show(DataSource model, int column)
    {
        SelectionDialog.dataSource = model;
        SelectionDialog.column = column;
        // The model and column must be stored before populateCombo, which reads both.
        result = 2;

        Frame owner = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        if (instance == null)
            instance = new SelectionDialog();
        // Repopulated on every show, so the list reflects the model's current rows.
        populateCombo();

        instance.setLocationRelativeTo(owner);
        // Blocks here because the dialog is modal, until actionPerformed or a window close hides
        // it.
        instance.setVisible(true);
    }

    @Override
    public void setVisible(boolean b)
    {
        boolean flag = Flags.enabled;

        if (b)
        {
            // The listener is attached only while shown, so populateCombo's item changes, made
            // before showing, do not reach actionPerformed.
            valueCombo.addActionListener(this);

            textField.setEditable(false);
            textField.setEnabled(false);
            // Each showing starts with an empty, disabled text field.
            textField.setText("");
            
            if (flag)
            {
                valueCombo.removeActionListener(this);
            }
        }
        else
            valueCombo.removeActionListener(this);

        super.setVisible(b);
    }

    /**
     * Collects all values from view model and add them to combobox.
     */
    private static void populateCombo()
    {
        boolean flag = Flags.enabled;
        int i = 0;

        // The set only filters out duplicates. The combo keeps the row order of each value's first
        // occurrence, not the set's sorted order.
        TreeSet<String> set = new TreeSet<String>();
        valueCombo.removeAllItems();
        valueCombo.addItem("");
        // The blank item is first and selected by default, so pressing OK without choosing gives
        // result 2.
        valueCombo.addItem(emptyLabel);

        for(i = 0; i < dataSource.getRowCount(); i++)
        {
            Object obj = dataSource.getValueAt(i, column);
            if (null != obj)
            {
                String value = "";
                if (obj instanceof Date)
                {
                    // have to compare dates by their formatted values
                    Date date = (Date) obj;
                    // Dates that format to the same text collapse into one entry, even when the
                    // Date objects differ.
                    value = DateFormatter.formatDate(date);
                    
                    if (flag)
                        value = obj.toString();
                }
                else
                    value = obj.toString();

                // Do not add duplicates
                if (set.add(value))
                    valueCombo.addItem(value);
            }
            
            if (flag)
                break;
        }
    }

    /**
     * Enables the text field.
     */
    private void enableTextField()
    {
        textField.setEditable(true);
        textField.setEnabled(true);
    }

    /**
     * Disables text field.
     */
    private void disableTextField()
    {
        textField.setEditable(false);
        textField.setEnabled(false);
    }

    /**
     * Builds dialog's UI.
     */
    private void buildUi()
    {
        // Cleared only here, when the dialog is first built, not on each show.
        selectedValue = null;

        // buttons
        JButton cancelBtn = createButton(cancelLabel);
        JButton okBtn = createButton(okLabel);

        // combo box
        valueCombo = new JComboBox();

        // panel with combo
        panel = new JPanel();
        textField = new JTextField();
        textField.setEditable(false);
        textField.setEnabled(false);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // label
        JLabel comboLabel = new JLabel(
                LabelDecoder.decode(encodedStrings[2]) + encodedStrings[0]);
        comboLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        valueCombo.setAlignmentX(JComboBox.LEFT_ALIGNMENT);

        // add components to panel
        panel.add(comboLabel);
        panel.add(Box.createVerticalStrut(5));
        panel.add(valueCombo);
        panel.add(Box.createVerticalStrut(5));
        panel.add(textField);
        panel.add(Box.createVerticalStrut(10));

        // button panel
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        btnPanel.add(Box.createHorizontalGlue());
        btnPanel.add(okBtn);
        btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        btnPanel.add(cancelBtn);

        Container cp = getContentPane();
        cp.add(panel, encodedStrings[3]);
        cp.add(btnPanel, encodedStrings[1]);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okBtn);
    }

    private JButton createButton(String name)
    {
        JButton button = new JButton(name);

        // The label text becomes the command that actionPerformed compares against.
        button.setActionCommand(name);
        button.addActionListener(this);

        return button;
    }

    /**
     * Listens to user actions.
     */
    public void actionPerformed(ActionEvent e)
    {
        boolean flag = Flags.enabled;
        String command = e.getActionCommand();

        // A combo change only toggles the text field and returns without hiding the dialog.
        if (e.getSource().equals(valueCombo))
        {
            if (valueCombo.getSelectedItem().equals(emptyLabel))
            {
                enableTextField();
                if(!flag)
                    return;
            }

            disableTextField();
            if(!flag)
                return;
        }

        if (command.equals(cancelLabel))
        {
            result = 2;
            if(!flag)
            {
                this.setVisible(false);
                return;
            }
        }

        if (command.equals(okLabel))
        {
            // For example, a custom text of "  " trims to empty and gives result 2, while "abc"
            // gives 1. selectedValue keeps the untrimmed text.
            selectedValue = (String) valueCombo.getSelectedItem();
            if (emptyLabel.equals(selectedValue))
                selectedValue = textField.getText();

            if ((null == selectedValue) || ("".equals(selectedValue.trim())))
            {
                result = 2;
                if(flag)
                    result = 1;
            }
            else
                result = 1;
        }

        this.setVisible(false);
    }

    /*
     * Returns true if provided code is for this dialog's known types.
     */
    public static boolean isSpecialCode(int type)
    {
        if (instance == null)
            instance = new SelectionDialog();

        // Depends only on type, but building the instance is a side effect. For example, 150 and
        // 179 give true, 180 gives false, and 1 gives true.
        return (((type >= 150) && (type <= 179)) || (type == 1));
    }

    public static String getSelectedValue()
    {
        return selectedValue;
    }

    public static Controller getController()
    {
        // controller is created in the constructor, so the instance is built first to make sure it
        // exists.
        if (instance == null)
            instance = new SelectionDialog();

        return controller;
    }

    /**
     * Returns whether the custom value option is selected.
     */
    public static boolean isEmptySelection()
    {
        // Needs the dialog to have been built, since valueCombo is null until then.
        return (valueCombo.getSelectedItem().equals(emptyLabel));
    }

    // Masks the first character of strings shorter than two characters.
    private static char[] prepareChars(String s)
    {
        // Strings of two or more characters come back unchanged. A single character is XORed with
        // 0x29 and then with 106 by decodeChars.
        char[] chars = s.toCharArray();
        int length;

        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 0x29;
        return chars;
    }

    // Decodes the characters with a five-byte repeating XOR key.
    private static String decodeChars(char[] chars)
    {
        // The key is chosen by index mod 5 from 106, 4, 70, 90 and 41; for example, index 6 gives
        // 6 % 5 = 1 and key 4.
        int length = chars.length;
        int index = 0;

        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 41;
                    break;
            }

            chars[index] ^= key;
            index++;
        } while (index < length);

        return new String(chars).intern();
    }
}
