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

public class PreferencesDialog extends JDialog implements ActionListener, ListSelectionListener {

    private static PreferencesDialog instance;

    private static JList sectionList;

    public static int result = 2;

    private static final String cancelCommand = LabelDecoder.decode(decodeChars(xorChars("c|Wj8L")));
    private static final String okCommand = LabelDecoder.decode(decodeChars(xorChars("oV")));
    private static final String resetCommand = LabelDecoder.decode(decodeChars(xorChars("rxJl)\0163\027")));
    private static final String optionTextA = LabelDecoder.decode(decodeChars(xorChars("tuPg}B|Kz")));
    private static final String optionTextB = LabelDecoder.decode(decodeChars(xorChars("nrKd<L=[h/S")));
    private static final String optionTextC = LabelDecoder.decode(decodeChars(xorChars("wt]l}B|Kz")));

    private static JPanel currentPanel = null;
    private static FormPanel panelZero = null;
    private static FormPanel panelOne = null;
    private static FormPanel panelTwo = null;
    private static FormPanel panelThree = null;
    private static FormPanel leftColumn = null;
    private static FormPanel rightColumn = null;
    private static FormPanel formPanel = null;

    private static int currentTab = 0;

    private static SpinnerField portField = null;

    private static JRadioButton modeRadioA = null;
    private static JRadioButton modeRadioB = null;

    private static SpinnerField valueField = null;
    private static JComboBox valueUnitCombo = null;
    private static ButtonGroup modeGroup = null;

    private static JCheckBox flagCheckBox = null;

    private static JComboBox choiceCombo  = null;

    private static JCheckBox checkBoxB = null;


    private static JLabel iconLabel = null;
    private static JRadioButton typeRadioA = null;
    private static JRadioButton typeRadioB = null;
    private static JRadioButton typeRadioC = null;
    private static JRadioButton typeRadioD = null;
    private static ButtonGroup typeGroup = null;

    private static JComboBox languageCombo = null;
    private static JComboBox dateCombo = null;

    private static JRadioButton formatRadioA = null;
    private static JRadioButton formatRadioB = null;
    private static JRadioButton formatRadioC = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox enabledCheckBox  = null;

    private static JCheckBox colorCheckBox = null;
    private static JCheckBox boldCheckBox = null;


    private static InputField nameField = null;
    private static InputField codeField = null;
    private static InputField numberField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordCheckBox = null;


    private static JLabel passwordLabel = null;
    private static Dimension fieldSize = new Dimension(180, 20);

    private static String modeCommand;
    private static int limitValue;
    private static int primaryCount;
    private static int secondaryCount;
    private static String choice;
    private static boolean optionA;
    private static boolean optionB;

    private static String typeCommand;
    private static boolean boolOptionC;
    private static boolean boolOptionD;
    private static String formatValue;
    private static String formatKey;
    private static String dateSeparator;
    private static boolean enabledFlag;

    private static String nameValue;
    private static String codeValue;
    private static int numberValue;
    private static String passwordValue;

    private static boolean validating = false;

    private static final String formatOptionA = LabelDecoder.decode(decodeChars(xorChars("d|@)\020OsMa}yxX{")));
    private static final String formatOptionB = LabelDecoder.decode(decodeChars(xorChars("mrW}5\000YXp}yxX{")));
    private static final String formatOptionC = LabelDecoder.decode(decodeChars(xorChars("yxX{}mrW}5\000YXp")));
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

    public static boolean show(Frame owner) {
        return showTab(owner, 0);
    }

    public static boolean showTab(Frame owner, int tabIndex) {
        if(result == JOptionPane.OK_OPTION) {
            return true;
        }
        if(!loadSettings()) {
            result = JOptionPane.CANCEL_OPTION; 
            return false;
        }
        result = JOptionPane.OK_OPTION;
        if(instance == null) {
            instance = new PreferencesDialog(owner);
            if(PreferenceChange.active) {
                refreshFields();
            }
        } else {
            refreshFields();
        }
        if(tabIndex == 3) {
            validating = true;
        }
        instance.selectTab(tabIndex);
        instance.setLocationRelativeTo(owner);
        instance.setVisible(true);
        return true;
    }

    private PreferencesDialog(Frame owner) {
        super(owner, LabelDecoder.decode(labels[35]), true);
        buildUi();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                actionPerformed(new ActionEvent(PreferencesDialog.this, ActionEvent.ACTION_PERFORMED, cancelCommand));
            }
        });
    }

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
        boolOptionC = PreferenceRegistry.colorOption().isOn();
        boolOptionD = PreferenceRegistry.boldOption().isOn();
        enabledFlag = PreferenceRegistry.enabled().isOn();
        SettingsState settings = SPVFrame.getDocument();
        if(enabledFlag && settings != null && settings.getEntry() != null) {
            SettingsEntry entry = settings.getEntry();
            String format;
            // the leading date field of the entry picks the date order
            switch(entry.getFormatFirst().ordinal()) {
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
        if(validating && (PreferenceRegistry.name().isDefault() || nameValue.length() < 6 || codeValue.length() < 3)) {
            Logger.log(20, labels[7]);
            return false;
        }
        if(showPasswordCheckBox.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if(flag) {
                passwordValue = PreferenceRegistry.password().getDefaultText();
            }
        } else {
            passwordValue = PreferenceRegistry.password().getDefaultText();
        }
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
        limitValue = Integer.parseInt(PreferencesDialog.portField.getText());
        choice = (String)choiceCombo.getSelectedItem();
        optionA = checkBoxB.isSelected();
        optionB = flagCheckBox.isSelected();
        typeCommand = typeGroup.getSelection().getActionCommand();
        boolOptionC = colorCheckBox.isSelected();
        boolOptionD = boldCheckBox.isSelected();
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
        PreferenceRegistry.formatKey().setText(orderKey);
        formatValue = DateFormatter.format(dateCombo.getSelectedIndex(), orderKey);
        dateSeparator = (String)languageCombo.getSelectedItem();
        enabledFlag = enabledCheckBox.isSelected();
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
        PreferenceRegistry.dateSeparator().setText(dateSeparator);
        PreferenceRegistry.enabled().setOn(enabledFlag);
        PreferenceRegistry.colorOption().setOn(boolOptionC);
        PreferenceRegistry.boldOption().setOn(boolOptionD);
        PreferenceRegistry.name().setText(nameValue);
        PreferenceRegistry.code().setText(codeValue);
        PreferenceRegistry.number().setInt(numberValue);
        PreferenceRegistry.password().setText(passwordValue);
        return true;
    }

    public void actionPerformed(ActionEvent event) {
        boolean flag = PreferenceChange.active;
        String command = event.getActionCommand();
        if(command.equals(cancelCommand)) {
            validating = false;
            setVisible(false);
            result = JOptionPane.CANCEL_OPTION;
            if(!flag) {
                return;
            }
        }
        if(command.equals(okCommand)) {
            if(!saveSettings()) {
                return;
            }
            validating = false;
            setVisible(false);
            result = 1;
            if(!flag) {
                return;
            }
        }
        if(command.equals(resetCommand)) {
            validating = false;
            switch(JOptionPane.showConfirmDialog(this, LabelDecoder.decode(labels[47]) + LabelDecoder.decode(labels[48]), LabelDecoder.decode(labels[49]), 1)) {
                case 0:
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
                case 1:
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
        if(command.equals(LabelDecoder.decode(labels[44]))) {
            updateColorEnabled();
            if(colorCheckBox.isSelected()) {
                Logger.log(10, labels[46]);
            }
        }
    }

    private static void updateColorEnabled() {
        boolean flag = !colorCheckBox.isSelected();
        typeRadioA.setEnabled(flag);
        typeRadioB.setEnabled(flag);
        typeRadioC.setEnabled(flag);
        typeRadioD.setEnabled(flag);
    }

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
        getContentPane().add(currentPanel, labels[8]);
        sectionList.setSelectedIndex(currentTab);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    public void valueChanged(ListSelectionEvent event) {
        selectTab(sectionList.getSelectedIndex());
    }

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

    private static void refreshFields() {
        boolean flag = PreferenceChange.active;
        boolean flag2 = modeCommand.equals(LabelDecoder.decode(labels[29]));
        modeRadioA.setSelected(flag2);
        modeRadioB.setSelected(!flag2);
        PreferencesDialog.portField.setText(Integer.toString(limitValue));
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
        checkBoxB.setSelected(optionA);
        flagCheckBox.setSelected(optionB);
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
        String fmt = formatKey;
        formatRadioA.setSelected(fmt.equals(labels[3]));
        formatRadioB.setSelected(fmt.equals(labels[0]));
        formatRadioC.setSelected(fmt.equals(labels[2]));
        refreshDateList();
        int k = DateFormatter.selectedIndex(formatKey, formatValue);
        if(k != -1) {
            dateCombo.setSelectedIndex(k);
            if(flag) {
                String style = formatKey;
                dateCombo.setSelectedItem(DateFormatter.defaultExample(style));
            }
        } else {
            String style2 = formatKey;
            dateCombo.setSelectedItem(DateFormatter.defaultExample(style2));
        }
        String lang = dateSeparator;
        languageCombo.setSelectedItem(lang);
        colorCheckBox.setSelected(boolOptionC);
        updateColorEnabled();
        boldCheckBox.setSelected(boolOptionD);
        nameField.setText(nameValue);
        codeField.setText(codeValue);
        numberField.setText(Integer.toString(numberValue));
        if(PreferenceRegistry.password().isDefault()) {
            passwordValue = "";
        }
        showPasswordCheckBox.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        refreshPasswordRow();
    }

    private void buildUi() {
        setResizable(false);
        setSize((int)AppSupport.scaled(430F), (int)AppSupport.scaled(320F));
        Vector tabs = new Vector();
        tabs.add(LabelDecoder.decode(labels[15]));
        tabs.add(LabelDecoder.decode(labels[11]));
        tabs.add(LabelDecoder.decode(labels[10]));
        tabs.add(LabelDecoder.decode(labels[13]));
        sectionList = new JList(tabs);
        JScrollPane fullScrollPane = new JScrollPane(sectionList);
        fullScrollPane.setPreferredSize(new Dimension(120, 40));
        fullScrollPane.setAlignmentX(0.0F);
        JPanel fullPanel = new JPanel();
        fullPanel.setLayout(new BoxLayout(fullPanel, 3));
        JLabel fullLabel = new JLabel(LabelDecoder.decode(labels[9]));
        fullLabel.setLabelFor(sectionList);
        fullPanel.add(fullLabel);
        fullPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        fullPanel.add(fullScrollPane);
        fullPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buildPanels();
        selectTab(0);
        JPanel fullButtonPanel = new JPanel();
        fullButtonPanel.setLayout(new BoxLayout(fullButtonPanel, 2));
        fullButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        fullButtonPanel.add(Box.createHorizontalGlue());
        JButton fullResetButton = createButton(resetCommand);
        JButton fullCancelButton = createButton(cancelCommand);
        JButton fullOkButton = createButton(okCommand);
        fullButtonPanel.add(fullResetButton);
        fullButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        fullButtonPanel.add(fullOkButton);
        fullButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        fullButtonPanel.add(fullCancelButton);
        Container fullContainer = getContentPane();
        fullContainer.add(fullPanel, labels[14]);
        fullContainer.add(currentPanel, labels[8]);
        fullContainer.add(fullButtonPanel, labels[12]);
        sectionList.addListSelectionListener(this);
        getRootPane().setDefaultButton(fullOkButton);
        refreshFields();
    }

    private void buildPanels() {
        double monosize = AppSupport.isSupportedLocale() ? 1.3D : 1.0D;
        Dimension fullSize = new Dimension((int)((double)AppSupport.scaled(220F) * monosize), 30);
        buildGeneralPanel(fullSize, 12);
        buildTypePanel(fullSize, 12);
        buildFormatPanel(fullSize, 12);
        buildFormPanel(fullSize, 12);
    }

    private void buildFormPanel(Dimension fullSize, int fullRefreshMode) {
        panelThree = createTabPanel();
        int fullLabelWidth = (int)AppSupport.scaled(65F);
        int fullFieldWidth = (int)AppSupport.scaled(160F);
        int fullHeight = (int)AppSupport.scaled(150F);
        int fullSep = (int)AppSupport.scaled(15F);
        leftColumn = new FormPanel(new Dimension(fullLabelWidth, fullHeight), 1);
        rightColumn = new FormPanel(new Dimension(fullFieldWidth, fullHeight), 1);
        formPanel = new FormPanel(new Dimension((int)fullSize.getWidth(), 200), 0);
        leftColumn.addComponent(AppSupport.verticalStrut((int)AppSupport.scaled(4F)));
        leftColumn.addLabel(LabelDecoder.decode(labels[40]));
        leftColumn.addComponent(AppSupport.verticalStrut(fullSep));
        nameField = new InputField(this, null);
        rightColumn.addComponent(nameField);
        rightColumn.addComponent(AppSupport.verticalGap());
        leftColumn.addLabel(LabelDecoder.decode(labels[37]));
        leftColumn.addComponent(AppSupport.verticalStrut(fullSep));
        codeField = new InputField(this, null);
        rightColumn.addComponent(codeField);
        rightColumn.addComponent(AppSupport.verticalGap());
        leftColumn.addLabel(LabelDecoder.decode(labels[39]));
        leftColumn.addComponent(AppSupport.verticalStrut(fullSep));
        numberField = new InputField(this, null);
        rightColumn.addComponent(numberField);
        rightColumn.addComponent(AppSupport.verticalGap());
        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);
        showPasswordCheckBox = new JCheckBox(LabelDecoder.decode(labels[38]));
        ShowPasswordListener fullListener = new ShowPasswordListener(this);
        showPasswordCheckBox.addActionListener(fullListener);
        passwordLabel = new JLabel(LabelDecoder.decode(labels[36]) + labels[21]);
        formPanel.addComponent(leftColumn);
        formPanel.addComponent(rightColumn);
        panelThree.addAll(new Component[]{createLabel(LabelDecoder.decode(labels[13])), Box.createVerticalStrut(fullRefreshMode), formPanel, showPasswordCheckBox});
    }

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

    private void buildGeneralPanel(Dimension fullSize, int fullRefreshMode) {
        panelZero = createTabPanel();
        FormPanel fullFieldSize = new FormPanel(fullSize, 0);
        FormPanel fullFormPanel = new FormPanel(fullSize, 0);
        FormPanel fullPanel = new FormPanel(fullSize, 0);
        FormPanel fullLabel = new FormPanel(fullSize, 0);
        FormPanel fullLabelFor = new FormPanel(fullSize, 0);
        boolean flag2 = modeCommand.equals(LabelDecoder.decode(labels[29]));
        modeRadioA = fullFieldSize.addRadioButton(LabelDecoder.decode(labels[29]), flag2);
        StringBuffer buffer = new StringBuffer(modeRadioA.getText());
        buffer.append(labels[21]);
        modeRadioA.setText(buffer.toString());
        fullFieldSize.addLabel(LabelDecoder.decode(labels[20]));
        PreferencesDialog.portField = fullFieldSize.addNumberField(Integer.toString(limitValue), 1, 100, 3);
        fullFieldSize.addLabel(LabelDecoder.decode(labels[23]));
        fullFieldSize.setLayout(new BoxLayout(fullFieldSize, 0));
        if(primaryCount < 1) {
            primaryCount = 0;
        }
        if(secondaryCount < 1) {
            secondaryCount = 0;
        }
        modeRadioB = fullFormPanel.addRadioButton(LabelDecoder.decode(labels[5]), modeCommand.equals(labels[1]) || modeCommand.equals(labels[4]));
        buffer = new StringBuffer(modeRadioB.getText());
        buffer.append(labels[21]);
        modeRadioB.setText(buffer.toString());
        fullFormPanel.addLabel(LabelDecoder.decode(labels[28]));
        Vector fullNumbers = new Vector();
        fullNumbers.add(LabelDecoder.decode(labels[6]));
        fullNumbers.add(LabelDecoder.decode(labels[31]));
        String fullCurrentDate = "";
        String fullOldData = "";
        if(modeCommand.equals(labels[4])) {
            fullCurrentDate = Integer.toString(getSecondaryCount());
            fullOldData = LabelDecoder.decode(labels[31]);
            if(PreferenceChange.active) {
                fullCurrentDate = Integer.toString(getPrimaryCount());
                fullOldData = LabelDecoder.decode(labels[6]);
            }
        } else {
            fullCurrentDate = Integer.toString(getPrimaryCount());
            fullOldData = LabelDecoder.decode(labels[6]);
        }
        valueField = fullFormPanel.addNumberField(fullCurrentDate, 1, 100, 3);
        fullFormPanel.addLabel(" ");
        valueUnitCombo = fullFormPanel.addComboBox(fullNumbers, fullOldData);
        ValueUnitListener fullValueUnitListener = new ValueUnitListener(this);
        valueUnitCombo.addItemListener(fullValueUnitListener);
        flag2 = modeCommand.equals(LabelDecoder.decode(labels[29]));
        modeRadioA.setSelected(flag2);
        modeRadioB.setSelected(!flag2);
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioA);
        modeGroup.add(modeRadioB);
        flagCheckBox = fullPanel.addCheckBox(LabelDecoder.decode(labels[27]), optionB);
        Vector fullAlign = new Vector();
        fullAlign.add(LabelDecoder.decode(labels[30]));
        fullAlign.add(LabelDecoder.decode(labels[26]));
        fullLabel.addLabel(LabelDecoder.decode(labels[19]));
        choiceCombo = fullLabel.addComboBox(fullAlign, choice);
        fullLabel.addLabel(LabelDecoder.decode(labels[25]));
        checkBoxB = fullLabelFor.addCheckBox(LabelDecoder.decode(labels[22]), optionA);
        panelZero.addAll(new Component[]{createLabel(LabelDecoder.decode(labels[24])), Box.createVerticalStrut(fullRefreshMode), fullFieldSize, fullFormPanel, fullPanel, fullLabel, fullLabelFor});
    }

    private void buildTypePanel(Dimension fullSize, int fullRefreshMode) {
        boolean flag = PreferenceChange.active;
        panelOne = createTabPanel();
        FormPanel fullLabelSize = new FormPanel(fullSize, 0);
        String fullCheckboxText = LabelDecoder.decode(labels[42]);
        String fullRadioA = LabelDecoder.decode(labels[33]);
        String fullRadioB = LabelDecoder.decode(labels[32]);
        String fullRadioC = LabelDecoder.decode(labels[34]);
        String fullRadioD = "";
        iconText: {
            if(typeCommand.equals(fullCheckboxText)) {
                fullRadioD = "";
                if(!flag) {
                    break iconText;
                }
            }
            if(typeCommand.equals(fullRadioA)) {
                fullRadioD = optionTextA;
                if(!flag) {
                    break iconText;
                }
            }
            if(typeCommand.equals(fullRadioB)) {
                fullRadioD = optionTextB;
                if(!flag) {
                    break iconText;
                }
            }
            if(typeCommand.equals(fullRadioC)) {
                fullRadioD = optionTextC;
            }
        }
        iconLabel = fullLabelSize.addIconLabel(fullRadioD, new ImageIcon(AppSupport.getDataDir() + labels[45]));
        typeRadioA = fullLabelSize.addRadioButton(fullCheckboxText, typeCommand.equals(fullCheckboxText));
        typeRadioB = fullLabelSize.addRadioButton(fullRadioA, typeCommand.equals(fullRadioA));
        typeRadioC = fullLabelSize.addRadioButton(fullRadioB, typeCommand.equals(fullRadioB));
        typeRadioD = fullLabelSize.addRadioButton(fullRadioC, typeCommand.equals(fullRadioC));
        typeGroup = new ButtonGroup();
        typeGroup.add(typeRadioA);
        typeGroup.add(typeRadioB);
        typeGroup.add(typeRadioC);
        typeGroup.add(typeRadioD);
        typeRadioA.addActionListener(new TypeListenerA(this));
        typeRadioB.addActionListener(new TypeListenerB(this));
        typeRadioC.addActionListener(new TypeListenerC(this));
        typeRadioD.addActionListener(new TypeListenerD(this));
        FormPanel fullFormPanel = new FormPanel(fullSize, 0);
        colorCheckBox = fullFormPanel.addCheckBox(LabelDecoder.decode(labels[44]), boolOptionC);
        colorCheckBox.addActionListener(this);
        FormPanel fullPanel = new FormPanel(fullSize, 0);
        boldCheckBox = fullPanel.addCheckBox(LabelDecoder.decode(labels[41]), boolOptionD);
        panelOne.addAll(new Component[]{createLabel(LabelDecoder.decode(labels[43])), Box.createVerticalStrut(fullRefreshMode), iconLabel, typeRadioA, typeRadioB, typeRadioC, typeRadioD, fullFormPanel, fullPanel});
    }

    private void buildFormatPanel(Dimension fullSize, int fullRefreshMode) {
        panelTwo = createTabPanel();
        panelTwo.add(createLabel(LabelDecoder.decode(labels[10])));
        panelTwo.add(Box.createVerticalStrut(fullRefreshMode));
        panelTwo.addLabel(LabelDecoder.decode(labels[16]));
        formatRadioA = panelTwo.addRadioButton(formatOptionA, false);
        formatRadioB = panelTwo.addRadioButton(formatOptionB, false);
        formatRadioC = panelTwo.addRadioButton(formatOptionC, false);
        FormatListener fullClickListener = new FormatListener(this);
        formatRadioA.addActionListener(fullClickListener);
        formatRadioB.addActionListener(fullClickListener);
        formatRadioC.addActionListener(fullClickListener);
        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);
        String fullText = PreferenceRegistry.dateFormat().getText();
        String fullCategory = PreferenceRegistry.dateSeparator().getText();
        String fullPreferenceKey = PreferenceRegistry.formatKey().getText();
        Vector fullTabs = DateFormatter.examples(Calendar.getInstance().getTime(), fullPreferenceKey);
        FormPanel fullScrollPane = new FormPanel(fullSize, 0);
        dateCombo = fullScrollPane.addComboBox(fullTabs, fullText);
        FormPanel fullView = new FormPanel(fullSize, 0);
        fullView.addLabel(labels[18]);
        languageCombo = fullView.addComboBox(LabelDecoder.separators, fullCategory);
        languageCombo.addItemListener(new DateListener(this, fullCategory));
        panelTwo.add(fullView);
        panelTwo.add(fullScrollPane);
        panelTwo.add(Box.createVerticalStrut(fullRefreshMode));
        enabledCheckBox = new FormPanel(fullSize, 0).addCheckBox(labels[17], enabledFlag);
        panelTwo.add(enabledCheckBox);
    }

    private FormPanel createTabPanel() {
        FormPanel fullSelectionMode = new FormPanel(new Dimension(240, 200), 1);
        fullSelectionMode.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return fullSelectionMode;
    }

    private JButton createButton(String fullMinimum) {
        JButton fullButton = new JButton(fullMinimum);
        fullButton.setActionCommand(fullMinimum);
        fullButton.addActionListener(this);
        return fullButton;
    }

    private JLabel createLabel(String fullMaximum) {
        JLabel fullLabel = new JLabel(fullMaximum);
        fullLabel.setFont(new Font(fullLabel.getFont().getName(), 1, fullLabel.getFont().getSize()));
        return fullLabel;
    }

    private static void refreshDateList() {
        boolean flag = PreferenceChange.active;
        if(null != dateCombo) {
            String fullText;
            orderSelection: {
                if(formatRadioA.isSelected()) {
                    fullText = labels[3];
                    if(!flag) {
                        break orderSelection;
                    }
                }
                if(formatRadioB.isSelected()) {
                    fullText = labels[0];
                    if(flag) {
                        fullText = labels[2];
                    }
                } else {
                    fullText = labels[2];
                }
            }
            int fullModel = dateCombo.getSelectedIndex();
            dateCombo.removeAllItems();
            Iterator iterator = DateFormatter.examples(Calendar.getInstance().getTime(), fullText).iterator();
            fill: {
                while(iterator.hasNext()) {
                    String fullHtml5 = (String)iterator.next();
                    dateCombo.addItem(fullHtml5);
                    if(flag) {
                        break fill;
                    }
                }
                if(fullModel != -1) {
                    dateCombo.setSelectedIndex(fullModel);
                    if(!flag) {
                        return;
                    }
                }
            }
            dateCombo.setSelectedItem(DateFormatter.defaultExample(fullText));
        }
    }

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

    static JComboBox getFormatCombo() {
        return languageCombo;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    // strings shorter than two characters get their first character masked
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    // XOR with a repeating five-value key
    private static String decodeChars(char chars[]) {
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
        return (new String(chars)).intern();
    }
}
