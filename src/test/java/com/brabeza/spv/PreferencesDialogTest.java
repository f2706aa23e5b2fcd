/*
 * Tests the preferences dialog through its controls, working on it from watcher threads while it
 * is modal, and checks the values saved in the PreferenceRegistry entries. The open helpers show
 * the dialog on the event thread, run the steps in it, cancel it if still open and rethrow any
 * failure from the steps; result is then 1 after OK and 2 after cancel or close. The entries are
 * reset before each test, so values saved by one test do not reach the next.
 */
package com.brabeza.spv;

import static com.brabeza.spv.PreferenceRegistry.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.SettingsState;

@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PreferencesDialogTest {
    /**
     * One owner frame for every dialog opened without a document.
     */
    private static final JFrame OWNER = new JFrame();
    /**
     * Volatile because the steps set it on the event thread and the test thread reads it.
     */
    private volatile Throwable failure;
    @TempDir
    Path dir;

    @BeforeEach
    void defaults() {
        Stream.of(limit(), mode(), primaryCount(), secondaryCount(), type(), dateFormat(), dateSeparator(),
            formatKey(), name(), code()).forEach(Entry::resetText);
    }

    /** Opens the dialog on the tab, runs the steps in it, cancels it if still open, rethrows what failed. */
    private void open(int tab, Consumer<JDialog> steps) throws Throwable {
        open(() -> {
            // Tab 0 uses the plain show; other tabs open on that section through showTab.
            if (tab == 0) {
                PreferencesDialog.show(OWNER);
            } else {
                PreferencesDialog.showTab(OWNER, tab);
            }
        }, steps);
    }

    /** Opens the dialog as the window's Edit > Preferences... does. */
    private void open(SPVFrame frame, Consumer<JDialog> steps) throws Throwable {
        // Menu 1, item 0 of the window's menu bar opens the dialog.
        open(() -> frame.getJMenuBar().getMenu(1).getItem(0).doClick(), steps);
    }

    private void open(Runnable opening, Consumer<JDialog> steps) throws Throwable {
        failure = null;
        // An array so the lambda can record that the steps ran.
        boolean[] shown = {false};
        Dialogs.whenShown(d -> {
            shown[0] = true;
            try {
                steps.accept(d);
            } catch (Throwable t) {
                failure = t;
            } finally {
                // A dialog left open, after failing steps too, is cancelled so the opening call
                // can return.
                if (d.isShowing()) {
                    Dialogs.click(d, "Cancel");
                }
            }
        });
        // shown on the event thread: hiding a modal dialog while another thread is still showing it can hang
        SwingUtilities.invokeAndWait(opening);
        // Rethrown on the test thread, since an exception on the event thread would not fail the
        // test.
        if (failure != null) {
            throw failure;
        }
        assertTrue(shown[0], "the dialog showed");
    }

    private static <T extends Component> List<T> all(JDialog d, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The predicate adds each match and returns false, so find visits every component of the
        // type and the list keeps them in depth-first order.
        Dialogs.find(d.getContentPane(), type, c -> !found.add(c));
        return found;
    }

    private static void section(JDialog d, String name) {
        // Selects the section by name in the dialog's first JList; false leaves the list
        // unscrolled.
        Dialogs.find(d, JList.class, l -> true).setSelectedValue(name, false);
    }

    private static JRadioButton radio(JDialog d, String text) {
        return Dialogs.find(d, JRadioButton.class, b -> b.getText().startsWith(text));
    }

    private static JComboBox<?> combo(JDialog d, String item) {
        // Picks a combo by one of its choices rather than by its position.
        return Dialogs.find(d, JComboBox.class, c -> ((DefaultComboBoxModel<?>) c.getModel()).getIndexOf(item) >= 0);
    }

    private static List<String> texts(Entry... entries) {
        return Stream.of(entries).map(Entry::getText).toList();
    }

    @Test
    void okSavesEverySectionAndReopeningShowsIt() throws Throwable {
        open(0, d -> {
            all(d, JSpinner.class).get(0).setValue(42);
            radio(d, "By age").doClick();
            combo(d, "weeks").setSelectedItem("weeks");
            JSpinner count = all(d, JSpinner.class).get(1);
            // After By age and weeks are chosen, the second spinner shows that unit's count, 2,
            // before being set to 3.
            assertEquals(2, count.getValue(), "the unit chosen shows its own count");
            count.setValue(3);
            section(d, "Task bars");
            radio(d, "Wide").doClick();
            section(d, "Dates");
            radio(d, "Day").doClick();
            combo(d, "/").setSelectedItem("/");
            section(d, "User");
            all(d, InputField.class).get(0).setText("Robert");
            Dialogs.click(d, "OK");
        });
        assertEquals(1, PreferencesDialog.result);
        // The 3 goes to the secondary count while the primary keeps 7, and Day with the /
        // separator saves the pattern dd/MM/yyyy.
        assertEquals(List.of("42", "3", "7", "Wide", "Day Month Year", "dd/MM/yyyy", "/", "Robert"),
            texts(limit(), secondaryCount(), primaryCount(), type(), formatKey(), dateFormat(), dateSeparator(), name()));

        open(0, d -> { // every field changed, then cancelled
            for (String name : List.of("General", "Task bars", "Dates", "User")) {
                section(d, name);
                all(d, JRadioButton.class).stream().filter(b -> !b.isSelected()).findFirst().ifPresent(b -> b.doClick());
                all(d, JComboBox.class).forEach(c -> c.setSelectedIndex((c.getSelectedIndex() + 1) % c.getItemCount()));
                all(d, JSpinner.class).forEach(c -> c.setValue(5));
                all(d, InputField.class).forEach(f -> f.setText("x"));
            }
        });
        // Cancel gives result 2, and the next opening must still show only what the first OK
        // saved.
        assertEquals(2, PreferencesDialog.result);
        open(0, d -> {
            List<Object> shown = new ArrayList<>(List.of(all(d, JSpinner.class).get(0).getValue(),
                radio(d, "By age").isSelected(), combo(d, "weeks").getSelectedItem(), all(d, JSpinner.class).get(1).getValue()));
            section(d, "Task bars");
            shown.add(radio(d, "Wide").isSelected());
            section(d, "Dates");
            shown.addAll(List.of(radio(d, "Day").isSelected(), combo(d, "/").getSelectedItem()));
            section(d, "User");
            shown.add(all(d, InputField.class).get(0).getText());
            assertEquals(List.of(42, true, "weeks", 3, true, true, "/", "Robert"), shown);
        });
    }

    /** The window on a document of one task and the lines given, as the start opens it. */
    private SPVFrame start(String... lines) throws Exception {
        Path file = dir.resolve("plan.spv");
        List<String> content = new ArrayList<>(List.of(lines));
        // The task line goes first so setting lines passed in follow it.
        content.add(0, "task\tPack\t2026-12-14\t2026-12-23\tLate\tTask\t1\tAnn");
        Files.write(file, content);
        return SPVFrame.start(SettingsState.read(file.toString()));
    }

    @Test
    void theWindowsCloseButtonCancelsAndTheDialogOpensAgain() throws Throwable {
        SPVFrame frame = start();
        open(frame, d -> {
            all(d, JSpinner.class).get(0).setValue(42);
            // WINDOW_CLOSING acts as the title bar's close button: result 2, and the limit keeps
            // its default of 10.
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        });
        assertEquals(List.of(2, "10"), List.of(PreferencesDialog.result, limit().getText()));
        open(frame, d -> assertEquals("10", all(d, JSpinner.class).get(0).getValue().toString()));
    }

    @Test
    void theDocumentsDateFormatIsShownSavedAndUsedByTheTable() throws Throwable {
        // the first document changes the saved separator, the second keeps it and changes the order
        String[][] formats = {{"day", "0", "Day Month Year", "d.M.yy"}, {"month", "2", "Month Day Year", "MMM.dd.yyyy"}};
        try {
            for (String[] format : formats) {
                // Each document sets order, style and a dot separator; the dialog must show that
                // order, the dot and today in the expected pattern, and OK must save them and
                // reformat the task's start date in column 2.
                SPVFrame frame = start("setting\tdateOrder\t" + format[0], "setting\tdateStyle\t" + format[1], "setting\tdateSeparator\t.");
                open(frame, d -> {
                    section(d, "Dates");
                    assertEquals(List.of(format[2], ".", new SimpleDateFormat(format[3]).format(new Date())),
                        List.of(Dialogs.find(d, JRadioButton.class, AbstractButton::isSelected).getText(),
                            all(d, JComboBox.class).get(0).getSelectedItem(), all(d, JComboBox.class).get(1).getSelectedItem()));
                    Dialogs.click(d, "OK");
                });
                assertEquals(List.of(format[2], format[3], ".", new SimpleDateFormat(format[3]).format(java.sql.Date.valueOf("2026-12-14"))),
                    List.of(formatKey().getText(), dateFormat().getText(), dateSeparator().getText(), frame.model.getText(0, 2)));
            }
        } finally {
            SPVFrame.start(new SettingsState()); // the other tests open the dialog on a document without a date format
        }
    }

    @Test
    void resetOfOneSectionRestoresItsDefaultsAndKeepsTheOthers() throws Throwable {
        // Saved values in two sections; resetting Dates must restore its defaults and keep the
        // limit of 42.
        limit().setInt(42);
        formatKey().setText("Day Month Year");
        dateSeparator().setText("/");
        dateFormat().setText("dd/MM/yyyy");
        open(0, d -> {
            section(d, "Dates");
            // Set before the click, because the modal question keeps the click from returning
            // until it closes; answered No, the Dates section is still reset.
            Dialogs.whenShown(d, question -> Dialogs.click(question, "No"));
            Dialogs.click(d, "Reset...");
            assertEquals(List.of("Year Month Day", "-"), List.of(
                Dialogs.find(d, JRadioButton.class, AbstractButton::isSelected).getText(), combo(d, "/").getSelectedItem()));
        });
        // yyyy-MM-dd follows from the default order Year Month Day and separator -.
        assertEquals(List.of("42", "Year Month Day", "-", "yyyy-MM-dd"), texts(limit(), formatKey(), dateSeparator(), dateFormat()));
    }

    @Test
    void limitIsKeptWithinOneToHundred() throws Throwable {
        // saved value, text typed in the field, value saved by OK
        String[][] cases = {{"0", "0", "1"}, {"101", "101", "100"}, {"50", "0", "50"}};
        for (String[] c : cases) {
            limit().setText(c[0]);
            open(0, d -> {
                ((JSpinner.DefaultEditor) all(d, JSpinner.class).get(0).getEditor()).getTextField().setText(c[1]);
                Dialogs.click(d, "OK");
            });
            assertEquals(c[2], limit().getText(), "saved " + c[0] + ", typed " + c[1]);
        }
    }

    @Test
    void lastSectionStaysOpenAndLogsUntilNameAndCodeAreLongEnough() throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Warnings go to System.err, so it is captured here and put back in finally.
        System.setErr(new PrintStream(log, true));
        name().setText("Someone"); // a name is saved before the section is checked
        try {
            open(3, d -> {
                assertEquals("User", Dialogs.find(d, JList.class, l -> true).getSelectedValue());
                List<InputField> fields = all(d, InputField.class);
                // Each refused OK leaves the dialog showing and logs a warning; name and code are
                // saved only when the number is whole and both are long enough.
                fields.get(2).setText("abc");
                Dialogs.click(d, "OK");
                assertTrue(d.isShowing(), "a number that is no whole number is refused");
                fields.get(2).setText("7");
                fields.get(0).setText("Bob");
                fields.get(1).setText("ABCD");
                Dialogs.click(d, "OK");
                assertTrue(d.isShowing(), "a name of three characters is refused");
                fields.get(0).setText("Robert");
                fields.get(1).setText("AB");
                Dialogs.click(d, "OK");
                assertTrue(d.isShowing(), "a code of two characters is refused");
                assertEquals("Someone", name().getText(), "nothing is saved while refused");
                fields.get(1).setText("ABC");
                Dialogs.click(d, "OK");
                assertFalse(d.isShowing(), "a name of six and a code of three are accepted");
            });
        } finally {
            System.setErr(err);
        }
        // One warning line for each of the three refused OKs.
        assertEquals(3, log.toString().lines().filter(l -> l.startsWith("[WARNING]")).count());
        assertEquals(List.of("Robert", "ABC"), texts(name(), code()));
    }

    @Test
    void patternPutsTheFirstFieldOfTheOrderFirstInEachStyle() {
        // The separator is static, so a dot is used for these patterns and the saved separator is
        // put back after.
        DateFormatter.setSeparator(".");
        try {
            // The first letter of the order goes first, so D and Y alone work; style 0 gives short
            // fields, 1 padded ones, 2 a month name; 9 gives the month-name form and -1 the short
            // form.
            assertEquals(List.of("d.M.yy", "MM.dd.yyyy", "yyyy.MMM.dd", "dd.MMM.yyyy", "yy.M.d"),
                List.of(DateFormatter.format(0, "Day Month Year"), DateFormatter.format(1, "Month Day Year"),
                    DateFormatter.format(2, "Year Month Day"), DateFormatter.format(9, "D"), DateFormatter.format(-1, "Y")));
        } finally {
            DateFormatter.setSeparator(dateSeparator().getText());
        }
    }
}
