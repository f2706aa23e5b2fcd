/*
 * A modal, single-instance preferences dialog that edits settings held in PreferenceRegistry. A
 * section list on the left switches between four tab panels. Values move in a fixed loop:
 * loadSettings copies the registry into static working fields, the panel builders and
 * refreshFields copy those fields into widgets, and on OK saveSettings reads the widgets back and
 * writes them to the registry. The widgets and working values are all static and shared, so
 * loadSettings must run before the dialog is first constructed. The outcome of the last showing is
 * left in the public field result.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.SettingsEntry;
import com.brabeza.SettingsState;

/**
 * Only one instance is ever built and it is reused. The package-private static accessors at the
 * end give other classes in the package access to part of its state.
 */
public class PreferencesDialog extends JDialog implements ActionListener, ListSelectionListener {

    /**
     * Created on the first showTab call. Later calls only reload the values and refresh the
     * existing widgets.
     */
    private static PreferencesDialog instance;

    /**
     * The entries follow the same order as panelZero to panelThree, so the selected index goes
     * straight to selectTab as a tab number.
     */
    private static JList sectionList;

    /**
     * Starts at 2, which equals JOptionPane.CANCEL_OPTION. showTab sets it to OK_OPTION (0) while
     * the modal dialog is up. Cancel or closing the window sets CANCEL_OPTION, and an accepted OK
     * sets 1. Because showTab returns early when it reads 0, a nested call during display does
     * nothing and returns true.
     */
    public static int result = 2;

    /**
     * Each of these three strings is both a button's text and its action command (see
     * createButton). actionPerformed compares incoming commands against them.
     */
    private static final String cancelCommand = LabelDecoder.decode(decodeChars(xorChars("c|Wj8L")));
    private static final String okCommand = LabelDecoder.decode(decodeChars(xorChars("oV")));
    private static final String resetCommand = LabelDecoder.decode(decodeChars(xorChars("rxJl)\0163\027")));
    /**
     * Texts that buildTypePanel places on iconLabel according to the stored type. They are also
     * returned by getOptionTextA to getOptionTextC.
     */
    private static final String optionTextA = LabelDecoder.decode(decodeChars(xorChars("tuPg}B|Kz")));
    private static final String optionTextB = LabelDecoder.decode(decodeChars(xorChars("nrKd<L=[h/S")));
    private static final String optionTextC = LabelDecoder.decode(decodeChars(xorChars("wt]l}B|Kz")));

    /**
     * The panel currently shown beside the section list. selectTab removes it from the content
     * pane before adding the next one.
     */
    private static JPanel currentPanel = null;
    private static FormPanel panelZero = null;
    private static FormPanel panelOne = null;
    private static FormPanel panelTwo = null;
    private static FormPanel panelThree = null;
    /**
     * Label column and field column of tab 3, held side by side in formPanel. refreshPasswordRow
     * appends the password row to these two columns or removes it from them.
     */
    private static FormPanel leftColumn = null;
    private static FormPanel rightColumn = null;
    private static FormPanel formPanel = null;

    /**
     * Index 0 to 3 of the shown panel. Answering No to the reset prompt resets only this tab.
     */
    private static int currentTab = 0;

    /**
     * Tab 0 widgets. limitField shares a row with modeRadioA, and valueField and valueUnitCombo
     * share a row with modeRadioB.
     */
    private static SpinnerField limitField = null;

    private static JRadioButton modeRadioA = null;
    private static JRadioButton modeRadioB = null;

    private static SpinnerField valueField = null;
    private static JComboBox valueUnitCombo = null;
    private static ButtonGroup modeGroup = null;

    private static JCheckBox optionBCheckBox = null;

    private static JComboBox choiceCombo  = null;

    private static JCheckBox optionACheckBox = null;


    /**
     * Tab 1 widgets. updateColorEnabled disables the four type radios while colorCheckBox is
     * ticked.
     */
    private static JLabel iconLabel = null;
    private static JRadioButton typeRadioA = null;
    private static JRadioButton typeRadioB = null;
    private static JRadioButton typeRadioC = null;
    private static JRadioButton typeRadioD = null;
    private static ButtonGroup typeGroup = null;

    /**
     * Tab 2 widgets. dateCombo lists sample renderings of today's date in the chosen order, and
     * refreshDateList rebuilds it.
     */
    private static JComboBox separatorCombo = null;
    private static JComboBox dateCombo = null;

    private static JRadioButton formatRadioA = null;
    private static JRadioButton formatRadioB = null;
    private static JRadioButton formatRadioC = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox enabledCheckBox  = null;

    private static JCheckBox colorCheckBox = null;
    private static JCheckBox boldCheckBox = null;


    /**
     * Tab 3 widgets. passwordField and passwordLabel stay outside the columns until
     * refreshPasswordRow adds them.
     */
    private static InputField nameField = null;
    private static InputField codeField = null;
    private static InputField numberField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordCheckBox = null;


    private static JLabel passwordLabel = null;
    /**
     * A single mutable instance. getFieldSize returns this same object on every call, not a copy.
     */
    private static Dimension fieldSize = new Dimension(180, 20);

    /**
     * Working copies of the settings. loadSettings fills them from PreferenceRegistry, the
     * builders and refreshFields put them into widgets, and saveSettings refills them from the
     * widgets before writing them back.
     */
    private static String modeCommand;
    private static int limitValue;
    private static int primaryCount;
    private static int secondaryCount;
    private static String choice;
    private static boolean optionA;
    private static boolean optionB;

    private static String typeCommand;
    private static boolean colorOption;
    private static boolean boldOption;
    private static String formatValue;
    private static String formatKey;
    private static String dateSeparator;
    private static boolean enabledFlag;

    private static String nameValue;
    private static String codeValue;
    private static int numberValue;
    private static String passwordValue;

    /**
     * Set when the dialog opens on tab 3. While it is set, OK is refused unless the name and code
     * are long enough. Cancel, an accepted OK and Reset clear it.
     */
    private static boolean validating = false;

    /**
     * Radio texts for the three date orders. labels[3], labels[0] and labels[2] are built from the
     * same inputs as formatOptionA, formatOptionB and formatOptionC, but without
     * LabelDecoder.decode. Those raw forms serve as the stored order keys.
     */
    private static final String formatOptionA = LabelDecoder.decode(decodeChars(xorChars("d|@)\020OsMa}yxX{")));
    private static final String formatOptionB = LabelDecoder.decode(decodeChars(xorChars("mrW}5\000YXp}yxX{")));
    private static final String formatOptionC = LabelDecoder.decode(decodeChars(xorChars("yxX{}mrW}5\000YXp")));
    /**
     * Built once at class load through xorChars and decodeChars. Some entries go through
     * LabelDecoder.decode before they are shown. Others are used as they are: as layout
     * constraints, log messages, stored keys and an image file name. Entries 1 and 6 share one
     * input, and so do entries 4 and 31.
     */
    private static final String[] labels = {
            decodeChars(xorChars("mrW}5\000YXp}yxX{")),
            decodeChars(xorChars("D|@z")),
            decodeChars(xorChars("yxX{}mrW}5\000YXp")),
            decodeChars(xorChars("d|@)\020OsMa}yxX{")),
            decodeChars(xorChars("Wx\\b.")),
            decodeChars(xorChars("bd\031h:E")),
            decodeChars(xorChars("D|@z")),
            decodeChars(xorChars("tu\\)3Ap\\)3Ex]z}StA)>H|Kh>TxKz}As]))Hx\031j2Dx\031}5Rx\\")),
            decodeChars(xorChars("cxW}8R")),
            decodeChars(xorChars("sxZ}4OsJ3")),
            decodeChars(xorChars("d|Ml.")),
            decodeChars(xorChars("t|Jb}B|Kz")),
            decodeChars(xorChars("srL}5")),
            decodeChars(xorChars("un\\{")),
            decodeChars(xorChars("wxJ}")),
            decodeChars(xorChars("gxWl/Aq")),
            decodeChars(xorChars("d|Ml}Oo]l/\032")),
            decodeChars(xorChars("un\\))Hx\031m2ChTl3T:J)9Ai\\);OoTh)")),
            decodeChars(xorChars("sxIh/AiV{g")),
            decodeChars(xorChars("aqPn3\000yX}8S")),
            decodeChars(xorChars("Kx\\y")),
            decodeChars(xorChars("G")),
            decodeChars(xorChars("crWo4Rp\031k8FrKl}EeIf/TtWn")),
            decodeChars(xorChars("FtUl.")),
            decodeChars(xorChars("gxWl/Aq\031z8TiPg:S")),
            decodeChars(xorChars("Is\031}5E=Mh?Lx")),
            decodeChars(xorChars("rt^a)")),
            decodeChars(xorChars("rxVy8N=Ma8\000qXz)\000yVj(MxW}")),
            decodeChars(xorChars("FrK")),
            decodeChars(xorChars("bd\031j2UsM")),
            decodeChars(xorChars("lx_}")),
            decodeChars(xorChars("Wx\\b.")),
            decodeChars(xorChars("nrKd<L")),
            decodeChars(xorChars("tuPg")),
            decodeChars(xorChars("wt]l")),
            decodeChars(xorChars("po\\o8RxWj8S")),
            decodeChars(xorChars("p|Jz*Oo]")),
            decodeChars(xorChars("cr]l")),
            decodeChars(xorChars("un\\)<\000mXz.WrKm")),
            decodeChars(xorChars("nhTk8R")),
            decodeChars(xorChars("n|Tl")),
            decodeChars(xorChars("brUm}T|Jb}N|Tl.")),
            decodeChars(xorChars("ht]m8N")),
            decodeChars(xorChars("t|Jb}B|K).TdUl")),
            decodeChars(xorChars("frUe2W=Ma8\000qVf6\000|Wm}Fx\\e")),
            decodeChars(xorChars("B|KzsPs^")),
            decodeChars(xorChars("t|Jb}B|Kz}FrUe2W=Ma8\000qVf6\000|Wm}Fx\\e")),
            decodeChars(xorChars("rxJl)\000xOl/Y=Jl>TtVg}Tr\031`)S=]l;AhU}.\037=")),
            decodeChars(xorChars("nr\031{8SxMz}OsUp}Tu\\).E~M`2N=Ja2Ws\027")),
            decodeChars(xorChars("rxJl)")),
            decodeChars(xorChars("tu\\)3Up[l/\000pLz)\000\177\\)<\000jQf1E=W|0BxK")),
    };

    /**
     * Opens on the first tab, with the same return and result behaviour as showTab.
     */
    public static boolean show(Frame owner) {
        return showTab(owner, 0);
    }

    /**
     * Shows the dialog modally on the requested tab, so the call returns only after the dialog is
     * hidden. It loads the stored values, then either builds the dialog (first use) or refreshes
     * the existing widgets. The return value does not distinguish OK from Cancel; callers read
     * result. Example: a first call with tabIndex 3 loads the values, constructs the dialog
     * (buildUi already fills the widgets), turns validating on, shows the last tab, and returns
     * true after OK or Cancel.
     */
    public static boolean showTab(Frame owner, int tabIndex) {
        if(result == JOptionPane.OK_OPTION) {
            return true;
        }
        // This must run before the constructor, because the panel builders read modeCommand,
        // typeCommand and the other working values.
        if(!loadSettings()) {
            result = JOptionPane.CANCEL_OPTION; 
            return false;
        }
        // Set before showing, so that a re-entrant call during the modal display stops at the
        // check above.
        result = JOptionPane.OK_OPTION;
        if(instance == null) {
            instance = new PreferencesDialog(owner);
            if(PreferenceChange.active) {
                refreshFields();
            }
        } else {
            refreshFields();
        }
        // Only tab 3 switches on the length checks in saveSettings.
        if(tabIndex == 3) {
            validating = true;
        }
        instance.selectTab(tabIndex);
        // setVisible blocks here until Cancel, an accepted OK or closing the window hides the
        // dialog.
        instance.setLocationRelativeTo(owner);
        instance.setVisible(true);
        return true;
    }

    /**
     * Modal dialog titled with the decoded labels[35]. Closing the window is sent through
     * actionPerformed as a Cancel command, so it clears validating and records CANCEL_OPTION
     * exactly as the button does.
     */
    private PreferencesDialog(Frame owner) {
        super(owner, LabelDecoder.decode(labels[35]), true);
        buildUi();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                actionPerformed(new ActionEvent(PreferencesDialog.this, ActionEvent.ACTION_PERFORMED, cancelCommand));
            }
        });
    }

    /**
     * Copies each stored setting into its working field. The date settings come from the open
     * document's entry when the enabled flag is on and SPVFrame.getDocument() has an entry;
     * otherwise they come from the registry. Ends by rebuilding the date list, which does nothing
     * until the dialog's widgets exist.
     */
    private static boolean loadSettings() {
        boolean flag = PreferenceChange.active;
        modeCommand = PreferenceRegistry.mode().getText();
        limitValue = PreferenceRegistry.limit().getInt();
        primaryCount = PreferenceRegistry.primaryCount().getInt();
        secondaryCount = PreferenceRegistry.secondaryCount().getInt();
        choice = PreferenceRegistry.choice().getText();
        optionA = PreferenceRegistry.optionA().isOn();
        optionB = PreferenceRegistry.optionB().isOn();
        typeCommand = PreferenceRegistry.type().getText();
        colorOption = PreferenceRegistry.colorOption().isOn();
        boldOption = PreferenceRegistry.boldOption().isOn();
        enabledFlag = PreferenceRegistry.enabled().isOn();
        SettingsState settings = SPVFrame.getDocument();
        if(enabledFlag && settings != null && settings.getEntry() != null) {
            SettingsEntry entry = settings.getEntry();
            String format;
            // the leading date field of the entry picks the date order
            switch(entry.getFormatFirst().ordinal()) {
                // Ordinal 0 picks the first order, ordinal 1 the second and any other value the
                // third. When PreferenceChange.active is false each case stops at its break;
                // otherwise control falls into the next case.
                case 0:
                    format = formatOptionA;
                    formatKey = labels[3];
                    if(!flag) {
                        break;
                    }
                case 1:
                    format = formatOptionB;
                    formatKey = labels[0];
                    if(!flag) {
                        break;
                    }
                default:
                    format = formatOptionC;
                    formatKey = labels[2];
                    break;
            }
            // The entry's value is rendered with the chosen order's pattern text. The separator is
            // also taken from the entry.
            formatValue = DateFormatter.format(entry.getValue(), format);
            dateSeparator = entry.getDateSeparator();
            if(flag) {
                formatValue = PreferenceRegistry.dateFormat().getText();
                dateSeparator = PreferenceRegistry.dateSeparator().getText();
                formatKey = PreferenceRegistry.formatKey().getText();
            }
        } else {
            formatValue = PreferenceRegistry.dateFormat().getText();
            dateSeparator = PreferenceRegistry.dateSeparator().getText();
            formatKey = PreferenceRegistry.formatKey().getText();
        }
        nameValue = PreferenceRegistry.name().getText();
        codeValue = PreferenceRegistry.code().getText();
        numberValue = PreferenceRegistry.number().getInt();
        passwordValue = PreferenceRegistry.password().getText();
        refreshDateList();
        return true;
    }

    /**
     * Reads every widget into the working fields and writes them to PreferenceRegistry. Returns
     * false, with nothing written to the registry, in two cases: the number field is not an
     * integer, or validating is on and either the stored registry name is still default or the
     * typed name is under 6 or the code under 3 characters. Example: with validating on, a typed
     * name of five characters is refused. Both checks run before any registry write.
     */
    private static boolean saveSettings() {
        boolean flag = PreferenceChange.active;
        nameValue = nameField.getText();
        codeValue = codeField.getText();
        try {
            numberValue = Integer.parseInt(numberField.getText());
        } catch(NumberFormatException e) {
            Logger.report(20, LabelDecoder.decode(labels[50]));
            return false;
        }
        // The default check reads the name already stored in the registry, not the name just
        // typed.
        if(validating && (PreferenceRegistry.name().isDefault() || nameValue.length() < 6 || codeValue.length() < 3)) {
            Logger.log(20, labels[7]);
            return false;
        }
        // When the password row is shown, the typed password is kept. When it is hidden, the
        // password reverts to its default text.
        if(showPasswordCheckBox.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if(flag) {
                passwordValue = PreferenceRegistry.password().getDefaultText();
            }
        } else {
            passwordValue = PreferenceRegistry.password().getDefaultText();
        }
        // The count applies only to the second mode. The unit combo decides whether it is stored
        // as primaryCount with mode labels[1] or as secondaryCount with mode labels[4]. An empty
        // count field counts as 1: unit decoded labels[6] with empty text gives primaryCount 1 and
        // mode labels[1].
        modeCommand = modeGroup.getSelection().getActionCommand();
        if(modeCommand.equals(LabelDecoder.decode(labels[5]))) {
            String unitValue = (String)valueUnitCombo.getSelectedItem();
            String countValue = getCountField().getText();
            if(unitValue.equals(LabelDecoder.decode(labels[6]))) {
                primaryCount = countValue.length() > 0 ? Integer.parseInt(countValue) : 1;
                modeCommand = labels[1];
                if(flag) {
                    secondaryCount = countValue.length() > 0 ? Integer.parseInt(countValue) : 1;
                    modeCommand = labels[4];
                }
            } else {
                secondaryCount = countValue.length() > 0 ? Integer.parseInt(countValue) : 1;
                modeCommand = labels[4];
            }
        }
        limitValue = Integer.parseInt(PreferencesDialog.limitField.getText());
        choice = (String)choiceCombo.getSelectedItem();
        optionA = optionACheckBox.isSelected();
        optionB = optionBCheckBox.isSelected();
        typeCommand = typeGroup.getSelection().getActionCommand();
        colorOption = colorCheckBox.isSelected();
        boldOption = boldCheckBox.isSelected();
        // The selected order radio picks the key: the first radio gives labels[3], the second
        // labels[0] and any other labels[2]. This matches the mapping in loadSettings and
        // refreshDateList.
        formatKey = formatGroup.getSelection().getActionCommand();
        String orderKey;
        orderSelection: {
            if(formatKey.equals(formatOptionA)) {
                orderKey = labels[3];
                if(!flag) {
                    break orderSelection;
                }
            }
            if(formatKey.equals(formatOptionB)) {
                orderKey = labels[0];
                if(flag) {
                    orderKey = labels[2];
                }
            } else {
                orderKey = labels[2];
            }
        }
        // The order key is written to the registry here, ahead of the other writes. The static
        // formatKey keeps the radio's command.
        PreferenceRegistry.formatKey().setText(orderKey);
        // The stored date format comes from the sample's position in dateCombo and the order key,
        // not from the sample text.
        formatValue = DateFormatter.format(dateCombo.getSelectedIndex(), orderKey);
        dateSeparator = (String)separatorCombo.getSelectedItem();
        enabledFlag = enabledCheckBox.isSelected();
        // The limit is clamped to 1..100, the same bounds given to limitField: 0 becomes 1 and 250
        // becomes 100. Both counts are then raised to at least 1.
        limitCheck: {
            if(limitValue < 1) {
                limitValue = 1;
                if(!flag) {
                    break limitCheck;
                }
            }
            if(limitValue > 100) {
                limitValue = 100;
            }
        }
        primaryCount = primaryCount < 1 ? 1 : primaryCount;
        secondaryCount = secondaryCount < 1 ? 1 : secondaryCount;
        // From here every working value is written to the registry in one run, with no further
        // checks.
        PreferenceRegistry.mode().setText(modeCommand);
        PreferenceRegistry.limit().setInt(limitValue);
        PreferenceRegistry.primaryCount().setInt(primaryCount);
        PreferenceRegistry.secondaryCount().setInt(secondaryCount);
        PreferenceRegistry.choice().setText(choice);
        PreferenceRegistry.optionA().setOn(optionA);
        PreferenceRegistry.optionB().setOn(optionB);
        PreferenceRegistry.type().setText(typeCommand);
        PreferenceRegistry.dateFormat().setText(formatValue);
        PreferenceRegistry.dateSeparator().setText(dateSeparator);
        PreferenceRegistry.enabled().setOn(enabledFlag);
        PreferenceRegistry.colorOption().setOn(colorOption);
        PreferenceRegistry.boldOption().setOn(boldOption);
        PreferenceRegistry.name().setText(nameValue);
        PreferenceRegistry.code().setText(codeValue);
        PreferenceRegistry.number().setInt(numberValue);
        PreferenceRegistry.password().setText(passwordValue);
        return true;
    }

    /**
     * Dispatches on the action command: Cancel (from the button or window closing), OK, Reset, and
     * the colour check box. The colour box's command is compared with the decoded labels[44], the
     * text it is created with. When PreferenceChange.active is false, each handled command returns
     * after its own branch.
     */
    public void actionPerformed(ActionEvent event) {
        boolean flag = PreferenceChange.active;
        String command = event.getActionCommand();
        // Hiding the dialog lets the blocked showTab call return. CANCEL_OPTION is then recorded.
        if(command.equals(cancelCommand)) {
            validating = false;
            setVisible(false);
            result = JOptionPane.CANCEL_OPTION;
            if(!flag) {
                return;
            }
        }
        if(command.equals(okCommand)) {
            // A refused save keeps the dialog open with the entered values and leaves result at
            // OK_OPTION.
            if(!saveSettings()) {
                return;
            }
            validating = false;
            setVisible(false);
            // 1 marks an accepted OK. Because it differs from OK_OPTION, showTab's guard lets the
            // next call through.
            result = 1;
            if(!flag) {
                return;
            }
        }
        if(command.equals(resetCommand)) {
            validating = false;
            // Yes resets all four tabs, No resets only the current one, and Cancel or closing the
            // prompt changes nothing. The panel is revalidated afterwards because refreshFields
            // may add or remove the password row.
            switch(JOptionPane.showConfirmDialog(this, LabelDecoder.decode(labels[47]) + LabelDecoder.decode(labels[48]), LabelDecoder.decode(labels[49]), JOptionPane.YES_NO_CANCEL_OPTION)) {
                case JOptionPane.YES_OPTION:
                    resetSettings(0);
                    resetSettings(1);
                    resetSettings(2);
                    resetSettings(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if(flag) {
                        resetSettings(currentTab);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetSettings(currentTab);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
                default:
                    break;
            }
            if(!flag) {
                return;
            }
        }
        // Ticking the colour option disables the type radios and logs labels[46] at level 10.
        // Unticking it enables them again.
        if(command.equals(LabelDecoder.decode(labels[44]))) {
            updateColorEnabled();
            if(colorCheckBox.isSelected()) {
                Logger.log(10, labels[46]);
            }
        }
    }

    /**
     * The four type radios are enabled only while the colour option is unticked.
     */
    private static void updateColorEnabled() {
        boolean flag = !colorCheckBox.isSelected();
        typeRadioA.setEnabled(flag);
        typeRadioB.setEnabled(flag);
        typeRadioC.setEnabled(flag);
        typeRadioD.setEnabled(flag);
    }

    /**
     * Replaces the shown panel with the one for tabIndex and syncs the list selection. Indexes 0
     * to 3 map to panelZero to panelThree. Any other index, such as -1 when the list selection is
     * cleared, re-adds the previous panel. Setting the list to the index it already holds fires no
     * new selection event, which ends the round trip through valueChanged.
     */
    private void selectTab(int tabIndex) {
        boolean flag = PreferenceChange.active;
        if(null != currentPanel) {
            getContentPane().remove(currentPanel);
        }
        currentTab = tabIndex;
        switch(currentTab) {
            case 0:
                currentPanel = panelZero;
                if(!flag) {
                    break;
                }
            case 1:
                currentPanel = panelOne;
                if(!flag) {
                    break;
                }
            case 2:
                currentPanel = panelTwo;
                if(!flag) {
                    break;
                }
            case 3:
                currentPanel = panelThree;
                break;
            default:
                break;
        }
        // labels[8] is the content pane constraint for the tab panel, the same one buildUi uses.
        getContentPane().add(currentPanel, labels[8]);
        sectionList.setSelectedIndex(currentTab);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Called on every selection change of the section list, including the adjusting events of a
     * mouse drag. Each call simply switches panels.
     */
    public void valueChanged(ListSelectionEvent event) {
        selectTab(sectionList.getSelectedIndex());
    }

    /**
     * Puts one tab's registry entries back to their defaults, then reloads the working values and
     * refreshes every widget so the dialog shows them. With PreferenceChange.active false, each
     * case stops after its own tab. The defaults go straight into the registry, so pressing Cancel
     * afterwards does not bring back the earlier values.
     */
    private void resetSettings(int tabIndex) {
        boolean flag = PreferenceChange.active;
        switch(tabIndex) {
            case 0:
                PreferenceRegistry.mode().resetText();
                PreferenceRegistry.limit().resetInt();
                PreferenceRegistry.primaryCount().resetInt();
                PreferenceRegistry.secondaryCount().resetInt();
                PreferenceRegistry.choice().resetText();
                PreferenceRegistry.optionA().resetFlag();
                PreferenceRegistry.optionB().resetFlag();
                if(!flag) {
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 1:
                PreferenceRegistry.type().resetText();
                PreferenceRegistry.colorOption().resetFlag();
                PreferenceRegistry.boldOption().resetFlag();
                if(!flag) {
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 2:
                PreferenceRegistry.dateFormat().resetText();
                PreferenceRegistry.dateSeparator().resetText();
                PreferenceRegistry.formatKey().resetText();
                PreferenceRegistry.enabled().resetFlag();
                if(!flag) {
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 3:
                PreferenceRegistry.name().resetText();
                PreferenceRegistry.code().resetText();
                PreferenceRegistry.number().resetInt();
                PreferenceRegistry.password().resetText();
                loadSettings();
                refreshFields();
                break;
            default:
                loadSettings();
                refreshFields();
                break;
        }
    }

    /**
     * Pushes the working values into widgets that already exist, so buildUi must have run first.
     * Also selects the mode, type and date-order radios from the stored command strings, rebuilds
     * the date samples, and adds or removes the password row.
     */
    private static void refreshFields() {
        boolean flag = PreferenceChange.active;
        // The first mode is recognised by comparing with the decoded labels[29], the text its
        // radio is given.
        boolean modeASelected = modeCommand.equals(LabelDecoder.decode(labels[29]));
        modeRadioA.setSelected(modeASelected);
        modeRadioB.setSelected(!modeASelected);
        PreferencesDialog.limitField.setText(Integer.toString(limitValue));
        // A stored mode of labels[4] shows secondaryCount with unit decoded labels[31]. Any other
        // mode shows primaryCount with decoded labels[6].
        if(modeCommand.equals(labels[4])) {
            getCountField().setText(Integer.toString(getSecondaryCount()));
            valueUnitCombo.setSelectedItem(LabelDecoder.decode(labels[31]));
            if(flag) {
                getCountField().setText(Integer.toString(getPrimaryCount()));
                valueUnitCombo.setSelectedItem(LabelDecoder.decode(labels[6]));
            }
        } else {
            getCountField().setText(Integer.toString(getPrimaryCount()));
            valueUnitCombo.setSelectedItem(LabelDecoder.decode(labels[6]));
        }
        choiceCombo.setSelectedItem(choice);
        optionACheckBox.setSelected(optionA);
        optionBCheckBox.setSelected(optionB);
        // labels[33] selects the second type radio, labels[32] the third and labels[34] the
        // fourth. Any other value selects the first.
        typeSelection: {
            if(typeCommand.equals(LabelDecoder.decode(labels[33]))) {
                typeRadioB.setSelected(true);
                if(!flag) {
                    break typeSelection;
                }
            }
            if(typeCommand.equals(LabelDecoder.decode(labels[32]))) {
                typeRadioC.setSelected(true);
                if(!flag) {
                    break typeSelection;
                }
            }
            if(typeCommand.equals(LabelDecoder.decode(labels[34]))) {
                typeRadioD.setSelected(true);
                if(flag) {
                    typeRadioA.setSelected(true);
                }
            } else {
                typeRadioA.setSelected(true);
            }
        }
        // Selection follows the raw order key held in formatKey. The date list is rebuilt only
        // afterwards, because refreshDateList reads these radios.
        formatRadioA.setSelected(formatKey.equals(labels[3]));
        formatRadioB.setSelected(formatKey.equals(labels[0]));
        formatRadioC.setSelected(formatKey.equals(labels[2]));
        refreshDateList();
        // The stored format is matched to a sample position. When none matches (-1), the order's
        // default sample is selected instead.
        int k = DateFormatter.selectedIndex(formatKey, formatValue);
        if(k != -1) {
            dateCombo.setSelectedIndex(k);
            if(flag) {
                dateCombo.setSelectedItem(DateFormatter.defaultExample(formatKey));
            }
        } else {
            dateCombo.setSelectedItem(DateFormatter.defaultExample(formatKey));
        }
        separatorCombo.setSelectedItem(dateSeparator);
        colorCheckBox.setSelected(colorOption);
        updateColorEnabled();
        boldCheckBox.setSelected(boldOption);
        nameField.setText(nameValue);
        codeField.setText(codeValue);
        numberField.setText(Integer.toString(numberValue));
        // A default password is shown as an empty field, and an empty password leaves the row
        // hidden. A stored non-default password ticks the box and shows the row.
        if(PreferenceRegistry.password().isDefault()) {
            passwordValue = "";
        }
        showPasswordCheckBox.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        refreshPasswordRow();
    }

    /**
     * Lays out the section list, the current tab panel and the button row, then fills the widgets.
     * buildPanels must run before selectTab(0) so that panelZero exists. The list listener is
     * added only after that first selectTab, so building does not trigger it.
     */
    private void buildUi() {
        setResizable(false);
        // Fixed, non-resizable size: 430 by 320, passed through AppSupport.scaled.
        setSize((int)AppSupport.scaled(430F), (int)AppSupport.scaled(320F));
        Vector tabs = new Vector();
        tabs.add(LabelDecoder.decode(labels[15]));
        tabs.add(LabelDecoder.decode(labels[11]));
        tabs.add(LabelDecoder.decode(labels[10]));
        tabs.add(LabelDecoder.decode(labels[13]));
        sectionList = new JList(tabs);
        JScrollPane sectionScrollPane = new JScrollPane(sectionList);
        sectionScrollPane.setPreferredSize(new Dimension(120, 40));
        sectionScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel sectionPanel = new JPanel();
        sectionPanel.setLayout(new BoxLayout(sectionPanel, BoxLayout.PAGE_AXIS));
        JLabel sectionLabel = new JLabel(LabelDecoder.decode(labels[9]));
        sectionLabel.setLabelFor(sectionList);
        sectionPanel.add(sectionLabel);
        sectionPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        sectionPanel.add(sectionScrollPane);
        sectionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buildPanels();
        selectTab(0);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        Container contentPane = getContentPane();
        // labels[14], labels[8] and labels[12] are the content pane constraints for the section
        // list, the tab panel and the buttons.
        contentPane.add(sectionPanel, labels[14]);
        contentPane.add(currentPanel, labels[8]);
        contentPane.add(buttonPanel, labels[12]);
        sectionList.addListSelectionListener(this);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        refreshFields();
    }

    /**
     * Row width is AppSupport.scaled(220), multiplied by 1.3 when AppSupport.isSupportedLocale()
     * is true. If scaled returns 220, rows are 286 pixels wide, otherwise 220. Row height stays
     * 30, and every tab gets a 12-pixel gap below its header.
     */
    private void buildPanels() {
        double widthFactor = AppSupport.isSupportedLocale() ? 1.3D : 1.0D;
        Dimension rowSize = new Dimension((int)(AppSupport.scaled(220F) * widthFactor), 30);
        buildGeneralPanel(rowSize, 12);
        buildTypePanel(rowSize, 12);
        buildFormatPanel(rowSize, 12);
        buildFormPanel(rowSize, 12);
    }

    /**
     * Builds tab 3 as a row of two columns: labels on the left, input fields on the right, with
     * struts keeping each label level with its field. The password field and label are created
     * here but left out; refreshPasswordRow decides whether they join the columns.
     */
    private void buildFormPanel(Dimension rowSize, int headerGap) {
        panelThree = createTabPanel();
        int labelWidth = (int)AppSupport.scaled(65F);
        int fieldWidth = (int)AppSupport.scaled(160F);
        int columnHeight = (int)AppSupport.scaled(150F);
        int rowGap = (int)AppSupport.scaled(15F);
        leftColumn = new FormPanel(new Dimension(labelWidth, columnHeight), BoxLayout.Y_AXIS);
        rightColumn = new FormPanel(new Dimension(fieldWidth, columnHeight), BoxLayout.Y_AXIS);
        formPanel = new FormPanel(new Dimension((int)rowSize.getWidth(), 200), BoxLayout.X_AXIS);
        leftColumn.addComponent(AppSupport.verticalStrut((int)AppSupport.scaled(4F)));
        leftColumn.addLabel(LabelDecoder.decode(labels[40]));
        leftColumn.addComponent(AppSupport.verticalStrut(rowGap));
        nameField = new InputField(this, null);
        rightColumn.addComponent(nameField);
        rightColumn.addComponent(AppSupport.verticalGap());
        leftColumn.addLabel(LabelDecoder.decode(labels[37]));
        leftColumn.addComponent(AppSupport.verticalStrut(rowGap));
        codeField = new InputField(this, null);
        rightColumn.addComponent(codeField);
        rightColumn.addComponent(AppSupport.verticalGap());
        leftColumn.addLabel(LabelDecoder.decode(labels[39]));
        leftColumn.addComponent(AppSupport.verticalStrut(rowGap));
        numberField = new InputField(this, null);
        rightColumn.addComponent(numberField);
        rightColumn.addComponent(AppSupport.verticalGap());
        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);
        // ShowPasswordListener handles clicks on this box. The box's state also decides in
        // saveSettings whether the typed password is kept.
        showPasswordCheckBox = new JCheckBox(LabelDecoder.decode(labels[38]));
        ShowPasswordListener showPasswordListener = new ShowPasswordListener(this);
        showPasswordCheckBox.addActionListener(showPasswordListener);
        passwordLabel = new JLabel(LabelDecoder.decode(labels[36]) + labels[21]);
        formPanel.addComponent(leftColumn);
        formPanel.addComponent(rightColumn);
        panelThree.addAll(new Component[]{createLabel(LabelDecoder.decode(labels[13])), Box.createVerticalStrut(headerGap), formPanel, showPasswordCheckBox});
    }

    /**
     * When the box is ticked, appends the password label and field as the last row of the columns;
     * otherwise removes them. Adding a component that a container already holds moves it rather
     * than duplicating it, so repeated calls still leave a single row.
     */
    private static void refreshPasswordRow() {
        if(showPasswordCheckBox.isSelected()) {
            leftColumn.addComponent(passwordLabel);
            rightColumn.addComponent(passwordField);
            if(PreferenceChange.active) {
                leftColumn.remove(passwordLabel);
                rightColumn.remove(passwordField);
            }
        } else {
            leftColumn.remove(passwordLabel);
            rightColumn.remove(passwordField);
        }
        leftColumn.revalidate();
        leftColumn.repaint();
        formPanel.revalidate();
        formPanel.repaint();
    }

    /**
     * Builds tab 0 from the working values, so loadSettings must already have filled them. The
     * first row pairs the first mode radio with the limit field. The second pairs the second mode
     * radio with a count field and a unit combo.
     */
    private void buildGeneralPanel(Dimension rowSize, int headerGap) {
        panelZero = createTabPanel();
        FormPanel limitRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        FormPanel countRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        FormPanel optionBRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        FormPanel choiceRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        FormPanel optionARow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        boolean modeASelected = modeCommand.equals(LabelDecoder.decode(labels[29]));
        modeRadioA = limitRow.addRadioButton(LabelDecoder.decode(labels[29]), modeASelected);
        // labels[21] is appended to the radio's text. The same suffix goes on the second radio and
        // on the password label.
        StringBuffer buffer = new StringBuffer(modeRadioA.getText());
        buffer.append(labels[21]);
        modeRadioA.setText(buffer.toString());
        limitRow.addLabel(LabelDecoder.decode(labels[20]));
        // Given 1 and 100, the same bounds that saveSettings clamps the limit to.
        PreferencesDialog.limitField = limitRow.addNumberField(Integer.toString(limitValue), 1, 100, 3);
        limitRow.addLabel(LabelDecoder.decode(labels[23]));
        limitRow.setLayout(new BoxLayout(limitRow, BoxLayout.X_AXIS));
        // Counts below 1 are set to 0 before display. saveSettings raises them to 1 on OK.
        if(primaryCount < 1) {
            primaryCount = 0;
        }
        if(secondaryCount < 1) {
            secondaryCount = 0;
        }
        modeRadioB = countRow.addRadioButton(LabelDecoder.decode(labels[5]), modeCommand.equals(labels[1]) || modeCommand.equals(labels[4]));
        buffer = new StringBuffer(modeRadioB.getText());
        buffer.append(labels[21]);
        modeRadioB.setText(buffer.toString());
        countRow.addLabel(LabelDecoder.decode(labels[28]));
        Vector units = new Vector();
        units.add(LabelDecoder.decode(labels[6]));
        units.add(LabelDecoder.decode(labels[31]));
        String countText = "";
        String unit = "";
        // The count and unit shown depend on the stored mode, following the same rule as
        // refreshFields.
        if(modeCommand.equals(labels[4])) {
            countText = Integer.toString(getSecondaryCount());
            unit = LabelDecoder.decode(labels[31]);
            if(PreferenceChange.active) {
                countText = Integer.toString(getPrimaryCount());
                unit = LabelDecoder.decode(labels[6]);
            }
        } else {
            countText = Integer.toString(getPrimaryCount());
            unit = LabelDecoder.decode(labels[6]);
        }
        valueField = countRow.addNumberField(countText, 1, 100, 3);
        countRow.addLabel(" ");
        valueUnitCombo = countRow.addComboBox(units, unit);
        ValueUnitListener valueUnitListener = new ValueUnitListener(this);
        valueUnitCombo.addItemListener(valueUnitListener);
        // The selections are set again so that exactly one mode radio is on before both radios
        // join the group.
        modeASelected = modeCommand.equals(LabelDecoder.decode(labels[29]));
        modeRadioA.setSelected(modeASelected);
        modeRadioB.setSelected(!modeASelected);
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioA);
        modeGroup.add(modeRadioB);
        optionBCheckBox = optionBRow.addCheckBox(LabelDecoder.decode(labels[27]), optionB);
        Vector choices = new Vector();
        choices.add(LabelDecoder.decode(labels[30]));
        choices.add(LabelDecoder.decode(labels[26]));
        choiceRow.addLabel(LabelDecoder.decode(labels[19]));
        choiceCombo = choiceRow.addComboBox(choices, choice);
        choiceRow.addLabel(LabelDecoder.decode(labels[25]));
        optionACheckBox = optionARow.addCheckBox(LabelDecoder.decode(labels[22]), optionA);
        panelZero.addAll(new Component[]{createLabel(LabelDecoder.decode(labels[24])), Box.createVerticalStrut(headerGap), limitRow, countRow, optionBRow, choiceRow, optionARow});
    }

    /**
     * Builds tab 1: an icon label whose text depends on the stored type, four type radios each
     * with its own listener, and the colour and bold check boxes. The colour box reports to this
     * dialog's actionPerformed.
     */
    private void buildTypePanel(Dimension rowSize, int headerGap) {
        boolean flag = PreferenceChange.active;
        panelOne = createTabPanel();
        FormPanel typeRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        String typeTextA = LabelDecoder.decode(labels[42]);
        String typeTextB = LabelDecoder.decode(labels[33]);
        String typeTextC = LabelDecoder.decode(labels[32]);
        String typeTextD = LabelDecoder.decode(labels[34]);
        String iconLabelText = "";
        // The icon text is empty for the first type and optionTextA, optionTextB or optionTextC
        // for the second to fourth. An unmatched type leaves it empty.
        iconText: {
            if(typeCommand.equals(typeTextA)) {
                iconLabelText = "";
                if(!flag) {
                    break iconText;
                }
            }
            if(typeCommand.equals(typeTextB)) {
                iconLabelText = optionTextA;
                if(!flag) {
                    break iconText;
                }
            }
            if(typeCommand.equals(typeTextC)) {
                iconLabelText = optionTextB;
                if(!flag) {
                    break iconText;
                }
            }
            if(typeCommand.equals(typeTextD)) {
                iconLabelText = optionTextC;
            }
        }
        // The image is loaded from AppSupport.getDataDir() joined with labels[45].
        iconLabel = typeRow.addIconLabel(iconLabelText, new ImageIcon(AppSupport.getDataDir() + labels[45]));
        typeRadioA = typeRow.addRadioButton(typeTextA, typeCommand.equals(typeTextA));
        typeRadioB = typeRow.addRadioButton(typeTextB, typeCommand.equals(typeTextB));
        typeRadioC = typeRow.addRadioButton(typeTextC, typeCommand.equals(typeTextC));
        typeRadioD = typeRow.addRadioButton(typeTextD, typeCommand.equals(typeTextD));
        typeGroup = new ButtonGroup();
        typeGroup.add(typeRadioA);
        typeGroup.add(typeRadioB);
        typeGroup.add(typeRadioC);
        typeGroup.add(typeRadioD);
        typeRadioA.addActionListener(new TypeListenerA(this));
        typeRadioB.addActionListener(new TypeListenerB(this));
        typeRadioC.addActionListener(new TypeListenerC(this));
        typeRadioD.addActionListener(new TypeListenerD(this));
        FormPanel colorRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        colorCheckBox = colorRow.addCheckBox(LabelDecoder.decode(labels[44]), colorOption);
        colorCheckBox.addActionListener(this);
        FormPanel boldRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        boldCheckBox = boldRow.addCheckBox(LabelDecoder.decode(labels[41]), boldOption);
        panelOne.addAll(new Component[]{createLabel(LabelDecoder.decode(labels[43])), Box.createVerticalStrut(headerGap), iconLabel, typeRadioA, typeRadioB, typeRadioC, typeRadioD, colorRow, boldRow});
    }

    /**
     * Builds tab 2. The order radios start unselected and are set later by refreshFields. The
     * sample list and the separator start from the registry values, not from the working fields.
     */
    private void buildFormatPanel(Dimension rowSize, int headerGap) {
        panelTwo = createTabPanel();
        panelTwo.add(createLabel(LabelDecoder.decode(labels[10])));
        panelTwo.add(Box.createVerticalStrut(headerGap));
        panelTwo.addLabel(LabelDecoder.decode(labels[16]));
        formatRadioA = panelTwo.addRadioButton(formatOptionA, false);
        formatRadioB = panelTwo.addRadioButton(formatOptionB, false);
        formatRadioC = panelTwo.addRadioButton(formatOptionC, false);
        FormatListener formatListener = new FormatListener(this);
        formatRadioA.addActionListener(formatListener);
        formatRadioB.addActionListener(formatListener);
        formatRadioC.addActionListener(formatListener);
        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);
        String datePattern = PreferenceRegistry.dateFormat().getText();
        String separator = PreferenceRegistry.dateSeparator().getText();
        String order = PreferenceRegistry.formatKey().getText();
        // Samples are rendered from the current date in the stored order.
        Vector examples = DateFormatter.examples(Calendar.getInstance().getTime(), order);
        FormPanel exampleRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        dateCombo = exampleRow.addComboBox(examples, datePattern);
        FormPanel separatorRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
        separatorRow.addLabel(labels[18]);
        separatorCombo = separatorRow.addComboBox(LabelDecoder.separators, separator);
        // DateListener receives the separator as it was loaded here.
        separatorCombo.addItemListener(new DateListener(this, separator));
        panelTwo.add(separatorRow);
        panelTwo.add(exampleRow);
        panelTwo.add(Box.createVerticalStrut(headerGap));
        // The check box is created through a row panel but added to panelTwo directly. A component
        // has only one parent, so it leaves the row.
        enabledCheckBox = new FormPanel(rowSize, BoxLayout.X_AXIS).addCheckBox(labels[17], enabledFlag);
        panelTwo.add(enabledCheckBox);
    }

    /**
     * Common frame for all four tabs: a vertical FormPanel of 240 by 200 with a 25-pixel top
     * margin.
     */
    private FormPanel createTabPanel() {
        FormPanel panel = new FormPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * Text and action command are the same string, which is what actionPerformed compares against.
     */
    private JButton createButton(String text) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }

    /**
     * Bold version of the default label font at its original size, used for the tab headers.
     */
    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Refills dateCombo with samples for the order chosen by the date-order radios, keeping the
     * previously selected position. dateCombo is null until the dialog is built, and then nothing
     * happens; this is the case when showTab first calls loadSettings. Example: position 2
     * selected under one order is still position 2 after the order changes.
     */
    private static void refreshDateList() {
        boolean flag = PreferenceChange.active;
        if(null != dateCombo) {
            String order;
            orderSelection: {
                if(formatRadioA.isSelected()) {
                    order = labels[3];
                    if(!flag) {
                        break orderSelection;
                    }
                }
                if(formatRadioB.isSelected()) {
                    order = labels[0];
                    if(flag) {
                        order = labels[2];
                    }
                } else {
                    order = labels[2];
                }
            }
            int selectedIndex = dateCombo.getSelectedIndex();
            dateCombo.removeAllItems();
            Iterator iterator = DateFormatter.examples(Calendar.getInstance().getTime(), order).iterator();
            fill: {
                while(iterator.hasNext()) {
                    String example = (String)iterator.next();
                    dateCombo.addItem(example);
                    if(flag) {
                        break fill;
                    }
                }
                // With PreferenceChange.active false, this restores the old position and returns.
                // The order's default sample is used only when no position was selected (-1).
                if(selectedIndex != -1) {
                    dateCombo.setSelectedIndex(selectedIndex);
                    if(!flag) {
                        return;
                    }
                }
            }
            dateCombo.setSelectedItem(DateFormatter.defaultExample(order));
        }
    }

    /**
     * Package-private entry points. refreshDates and updatePasswordRow expose the private refresh
     * steps, and the getters hand out the shared static state.
     */
    static void updatePasswordRow() {
        refreshPasswordRow();
    }

    static int getSecondaryCount() {
        return secondaryCount;
    }

    static SpinnerField getCountField() {
        return valueField;
    }

    static int getPrimaryCount() {
        return primaryCount;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getOptionTextA() {
        return optionTextA;
    }

    static String getOptionTextB() {
        return optionTextB;
    }

    static String getOptionTextC() {
        return optionTextC;
    }

    static void refreshDates() {
        refreshDateList();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    // strings shorter than two characters get their first character masked
    private static char[] xorChars(String s) {
        // Longer strings pass through unchanged. A single character is XORed here and then again
        // in decodeChars, both times at index 0.
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    // XOR with a repeating five-value key
    private static String decodeChars(char chars[]) {
        // The key depends on position: i % 5 picks 32, 29, 57, 9 or 93. For example, index 7 uses
        // 57 and index 10 uses 32 again.
        for(int i = 0; i < chars.length; i++) {
            int k;
            switch(i % 5) {
                case 0:
                    k = 32;
                    break;
                case 1:
                    k = 29;
                    break;
                case 2:
                    k = 57;
                    break;
                case 3:
                    k = 9;
                    break;
                default:
                    k = 93;
                    break;
            }
            chars[i] = (char)(chars[i] ^ k);
        }
        // intern() returns the pooled copy, so equal results are the same String object.
        return (new String(chars)).intern();
    }
}
