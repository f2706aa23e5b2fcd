package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.Criterion;
import com.brabeza.Item;
import com.brabeza.SettingsState;

/**
 * The main window: the tasks of the open document in a table, the filter toolbar above it and a
 * status line below. {@link #main} is the program's start.
 */
public class SPVFrame extends JFrame implements FilterCallback, ChangeSource {
    /** Set to any text to start with a larger interface; the start defines it empty otherwise. */
    static final String LARGE_UI_PROPERTY = "spv.largeui";

    public static SPVFrame mainFrame = null;
    public static int state = 0;
    public static int guardCount = 0;

    private static SettingsState document = new SettingsState();
    private static boolean saved = true;

    final TaskModel model = new TaskModel();
    final JTable table = new JTable(model);
    final JLabel statusLine = new JLabel(" ");
    final FilterToolBar toolBar;

    /** Starts the program on the document named by the first argument, or on an empty one. */
    public static void main(String[] args) {
        if (System.getProperty(LARGE_UI_PROPERTY) == null) {
            System.setProperty(LARGE_UI_PROPERTY, "");
        }
        AppSupport.initLookAndFeel();
        SettingsState opened = open(args.length > 0 ? args[0] : null);
        EventQueue.invokeLater(() -> start(opened).setVisible(true));
    }

    /** The document at the path; an empty one without a path or when it cannot be read. */
    static SettingsState open(String path) {
        if (path == null) {
            return new SettingsState();
        }
        try {
            return SettingsState.read(path);
        } catch (IOException e) {
            Logger.warn("The document " + path + " could not be opened: " + e);
            return new SettingsState();
        }
    }

    /** Creates the window on the document and fills its filter lists, as the start does. */
    static SPVFrame start(SettingsState opened) {
        document = opened;
        SPVFrame frame = new SPVFrame();
        AppSupport.applyFonts(frame);
        SwingUtilities.updateComponentTreeUI(frame);
        SettingsApplier applier = new AppSupport();
        applier.loadSettings(opened);
        SyncState.setSuspended(true);
        FilterRegistry.getInstance().resourcesChanged(opened.getResources());
        FilterRegistry.getInstance().criteriaChanged(null, opened.getItems());
        SyncState.setSuspended(false);
        frame.setStatus(opened.getItems().size() + " tasks");
        return frame;
    }

    private SPVFrame() {
        super("Schedule viewer");
        mainFrame = this;
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setIconImage(AppSupport.getIconImage());
        model.setItems(document.getItems());
        table.setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
            protected void setValue(Object value) {
                setText(value == null ? "" : DateFormatter.formatDate((Date) value));
            }
        });
        toolBar = new FilterToolBar("Filter", this, this);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        addItem(fileMenu, "Export...", event -> AppSupport.exportToFile());
        JMenu editMenu = new JMenu("Edit");
        addItem(editMenu, "Preferences...", event -> {
            PreferencesDialog.show(this);
            table.repaint();
        });
        addItem(editMenu, "Select by value...", event -> selectByValue());
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        setJMenuBar(menuBar);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);
        setSize((int) AppSupport.scaled(1000F), (int) AppSupport.scaled(500F));
        setLocationRelativeTo(null);
    }

    private static void addItem(JMenu menu, String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        menu.add(item);
    }

    /** Asks for a value of the selected column and selects the rows that have it. */
    void selectByValue() {
        int column = table.getSelectedColumn() < 0 ? 0 : table.convertColumnIndexToModel(table.getSelectedColumn());
        SelectionDialog.show(model, column);
        if (SelectionDialog.result != 1) {
            return;
        }
        table.clearSelection();
        int count = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            if (SelectionDialog.getSelectedValue().equals(model.getText(row, column))) {
                table.addRowSelectionInterval(row, row);
                count++;
            }
        }
        setStatus(count + " tasks selected");
    }

    /** Shows the tasks that meet the criteria of every value of the source's filter. */
    public void filterChanged(boolean cleared, FilterSource source) {
        List<LinkedList<Criterion>> fields = new ArrayList<>();
        for (String value : source.getFilter().getValues()) {
            LinkedList<Criterion> criteria = document.fromFilterValue(value);
            if (criteria != null) {
                fields.add(criteria);
            }
        }
        List<Item> shown = new ArrayList<>();
        for (Item item : document.getItems()) {
            if (fields.stream().allMatch(criteria -> Criterion.meets(criteria, item))) {
                shown.add(item);
            }
        }
        model.setItems(shown);
        setStatus(shown.size() + " of " + document.getItems().size() + " tasks shown");
    }

    /** The deepest outline level of the tasks. */
    public int getLevelCount() {
        int deepest = 0;
        for (Item item : document.getItems()) {
            deepest = Math.max(deepest, (Integer) item.getValue(5));
        }
        return deepest;
    }

    void setStatus(String text) {
        statusLine.setText(text);
    }

    public static SPVFrame getInstance() {
        return mainFrame;
    }

    public static SettingsState getDocument() {
        return document;
    }

    /** The folder the program runs from, ending in a separator. */
    public static String getBaseDir() {
        return System.getProperty("user.dir") + File.separator;
    }

    public static void setSaved(boolean value) {
        saved = value;
    }

    public static boolean isSyncEnabled() {
        return true;
    }

    /** Keeps the event's filter as its workspace's, when that is the current one. */
    public static void publish(FilterChangeEvent event) {
        Workspace current = Workspace.getInstance().getCurrent();
        if (current.getId() == event.getId()) {
            current.setFilter(event.getFilter());
        }
    }

    public static String getLookAndFeelName() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    /** The tasks shown, a row each, in the columns of their field indexes. */
    static class TaskModel extends AbstractTableModel implements DataSource {
        private static final String[] NAMES = {"Name", "Status", "Start", "Finish", "Type", "Level", "Resources"};

        private List<Item> items = new ArrayList<>();

        void setItems(List<Item> shown) {
            items = new ArrayList<>(shown);
            fireTableDataChanged();
        }

        public int getRowCount() {
            return items.size();
        }

        public int getColumnCount() {
            return NAMES.length;
        }

        public String getColumnName(int column) {
            return NAMES[column];
        }

        public Class<?> getColumnClass(int column) {
            return column == 2 || column == 3 ? Date.class : column == 5 ? Integer.class : String.class;
        }

        public Object getValueAt(int row, int column) {
            Item item = items.get(row);
            return column == 6 ? String.join(", ", SettingsState.getResourceNames(item)) : item.getValue(column);
        }

        /** The value as the selection dialog lists it. */
        String getText(int row, int column) {
            Object value = getValueAt(row, column);
            return value instanceof Date ? DateFormatter.formatDate((Date) value) : String.valueOf(value);
        }
    }
}
