/*
 * Drives an SPVFrame opened on four tasks and one resource, read from a temporary file. Each
 * dialog is answered by an action registered through Dialogs.whenShown before the frame command
 * runs on the event thread through invokeAndWait. Anything the action throws is stored in failure
 * and rethrown on the test thread once the command returns. The tests cover the Select by value
 * dialog (its combo items, the custom text entry, OK, closing and a blank entry) and exporting
 * through the save dialog, both to a good path and into a missing folder.
 */
package com.brabeza.spv;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Item;
import com.brabeza.SettingsState;

class SelectionExportTest {
    @TempDir
    Path dir;
    SettingsState doc;
    SPVFrame frame;
    /**
     * Written on the event thread inside dialog actions and read by the test thread, hence
     * volatile.
     */
    volatile Throwable failure;

    @BeforeEach
    void open() throws Exception {
        Path file = dir.resolve("plan-in.spv");
        // Rows 0 and 2 share the name Review and the start 2026-03-05, and rows 1 and 3 have the
        // status Done; the selection tests rely on these matches.
        Files.write(file, List.of("task\tReview\t2026-03-05\t2026-03-09\tLate\tTask\t1\tAnn",
            "task\tBuild\t2026-01-20\t2026-02-01\tDone\tTask\t1\tAnn,Bob",
            "task\tReview\t2026-03-05\t2026-03-20\tOpen\tMilestone\t2\tBob",
            "task\tShip\t2026-02-10\t2026-02-11\tDone\tTask\t1\t", "resource\tAnn\tStaff"));
        doc = SettingsState.read(file.toString());
        frame = SPVFrame.start(doc);
    }

    /** Answers the next dialog with the action; a failing action closes the dialog and fails the test. */
    private void answer(Consumer<JDialog> action) {
        Dialogs.whenShown(d -> {
            try {
                action.accept(d);
            } catch (Throwable t) {
                failure = t;
                // Hiding the dialog ends its modal wait, so invokeAndWait returns and the stored
                // failure can be rethrown.
                d.setVisible(false);
            }
        });
    }

    /** Runs Select by value on the view column (-1: none), answering the dialog with the action. */
    private void selectByValue(int viewColumn, Consumer<JDialog> action) throws Throwable {
        if (viewColumn >= 0) {
            // A one-column selection tells selectByValue which column to offer values from; with
            // -1 the column selection is left as it is.
            frame.table.setColumnSelectionInterval(viewColumn, viewColumn);
        }
        answer(action);
        // invokeAndWait blocks until the command, and the dialog it shows, have finished.
        SwingUtilities.invokeAndWait(frame::selectByValue);
        if (failure != null) {
            throw failure;
        }
    }

    private static JComboBox<?> combo(JDialog d) {
        // The filter accepts any combo box, so the first one found in the dialog is returned.
        return Dialogs.find(d, JComboBox.class, c -> true);
    }

    private static JTextField field(JDialog d) {
        return Dialogs.find(d, JTextField.class, f -> true);
    }

    @Test
    void choosingAValueAndOkSelectsTheRowsWithIt() throws Throwable {
        selectByValue(-1, d -> {
            combo(d).setSelectedItem("Review");
            Dialogs.click(d, "OK");
        });
        // With no column chosen, Review matches rows 0 and 2, and the status line reports the
        // count.
        assertArrayEquals(new int[] {0, 2}, frame.table.getSelectedRows());
        assertEquals("2 tasks selected", frame.statusLine.getText());

        frame.table.clearSelection();
        // Closing the window instead of pressing OK must leave the cleared selection empty.
        selectByValue(-1, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, frame.table.getSelectedRowCount(), "closing the dialog the next time selects nothing");
    }

    @Test
    void listsBlankCustomAndEachDistinctValueOnceWithDatesInThePreferredFormat() throws Throwable {
        // The preferred date format decides how dates appear in the combo; the finally block
        // resets it so other tests keep the default.
        PreferenceRegistry.dateFormat().setText("dd.MM.yyyy");
        List<Object> items = new ArrayList<>();
        try {
            frame.table.moveColumn(2, 0); // Start shown first: the model column is used
            // View column 0 now shows the start dates.
            selectByValue(0, d -> {
                JComboBox<?> combo = combo(d);
                for (int i = 0; i < combo.getItemCount(); i++) {
                    items.add(combo.getItemAt(i));
                }
                combo.setSelectedItem("05.03.2026");
                Dialogs.click(d, "OK");
            });
        } finally {
            PreferenceRegistry.dateFormat().resetText();
        }
        // Five items: the blank at index 0, the custom item at 1, and the three distinct start
        // dates. 2026-03-05 occurs in rows 0 and 2 but is listed once.
        assertEquals(5, items.size(), items.toString());
        assertEquals("", items.get(0));
        assertFalse(items.get(1).toString().isBlank());
        // The dates come in the order of their first row (March, January, February), not sorted,
        // and in the dd.MM.yyyy format.
        assertEquals(List.of("05.03.2026", "20.01.2026", "10.02.2026"), items.subList(2, 5));
        assertArrayEquals(new int[] {0, 2}, frame.table.getSelectedRows());
    }

    @Test
    void theCustomItemEnablesTheTextFieldWhoseTextIsUsed() throws Throwable {
        // An array, so the lambda running on the event thread can record both states.
        boolean[] enabled = new boolean[2];
        // View column 1 is where the text Done matches rows 1 and 3.
        selectByValue(1, d -> {
            enabled[0] = field(d).isEnabled();
            // Index 1 is the custom item; index 0 is the blank.
            combo(d).setSelectedIndex(1);
            enabled[1] = field(d).isEnabled() && field(d).isEditable();
            field(d).setText("Done");
            Dialogs.click(d, "OK");
        });
        // The text field is disabled until the custom item is chosen, then becomes enabled and
        // editable.
        assertArrayEquals(new boolean[] {false, true}, enabled);
        assertArrayEquals(new int[] {1, 3}, frame.table.getSelectedRows());
        assertEquals("2 tasks selected", frame.statusLine.getText());
    }

    @Test
    void okWithABlankCustomTextCountsAsCancel() throws Throwable {
        selectByValue(1, d -> {
            combo(d).setSelectedIndex(1);
            // A text of only spaces counts as blank.
            field(d).setText("  ");
            Dialogs.click(d, "OK");
        });
        // After the blank custom text, the dialog's stored result is 2, nothing is selected and
        // the status line still shows the full task count.
        assertEquals(2, SelectionDialog.result);
        assertEquals(0, frame.table.getSelectedRowCount());
        assertEquals("4 tasks", frame.statusLine.getText());
    }

    /** Exports through the save dialog, choosing the file. */
    private void export(File chosen) throws Throwable {
        // Setting the last directory points the save dialog at the temporary directory.
        PreferenceRegistry.getInstance().setLastDirectory(dir.toString());
        answer(d -> {
            JFileChooser chooser = Dialogs.find(d, JFileChooser.class, c -> true);
            chooser.setSelectedFile(chosen);
            // approveSelection accepts the chosen file the same way the dialog's approve button
            // would.
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(AppSupport::exportToFile);
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Collects the first seven values of each item as lists, so two documents can be compared with
     * a single equals.
     */
    private static List<List<Object>> tasks(SettingsState state) {
        List<List<Object>> tasks = new ArrayList<>();
        for (Item item : state.getItems()) {
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                values.add(item.getValue(i));
            }
            tasks.add(values);
        }
        return tasks;
    }

    @Test
    void exportAddsTheExtensionSaysWhereAndReopensWithTheSameTasks() throws Throwable {
        // The chosen name has no extension, and the export is expected to add .spv.
        export(dir.resolve("plan").toFile());
        File saved = dir.resolve("plan.spv").toFile();
        assertTrue(saved.isFile());
        assertFalse(dir.resolve("plan").toFile().exists());
        assertTrue(frame.statusLine.getText().endsWith(saved.getAbsolutePath()), frame.statusLine.getText());
        // Reading the saved file back gives the same seven values for every task, in the same
        // order.
        assertEquals(tasks(doc), tasks(SettingsState.read(saved.getPath())));
    }

    @Test
    void aSaveIntoAMissingFolderIsReportedInTheStatusLine() throws Throwable {
        // The parent folder does not exist, so the write cannot succeed.
        File chosen = dir.resolve("missing").resolve("plan").toFile();
        export(chosen);
        String status = frame.statusLine.getText();
        assertFalse(new File(chosen.getPath() + ".spv").exists());
        // The status line has changed from the task count, but it must not name the chosen path as
        // if the save had worked.
        assertNotEquals("4 tasks", status);
        assertFalse(status.contains(chosen.getPath()), status);
    }
}
