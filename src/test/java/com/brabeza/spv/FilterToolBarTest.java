/*
 * Tests the main window's filter toolbar on a small plan written to a temp file, with six tasks
 * dated relative to today and four resources in two groups. Each test opens a frame, changes the
 * status, type, level, resource or date combos and checks the task names the table model shows, in
 * order. Modal date dialogs are answered from watcher threads through Dialogs, and the date
 * presets are also checked on fixed days against the span stored in the filter values.
 */
package com.brabeza.spv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Criterion;
import com.brabeza.SettingsState;

class FilterToolBarTest {
    @TempDir
    Path dir;

    private SPVFrame open(String... settings) throws Exception {
        LocalDate today = LocalDate.now();
        // Task fields are tab separated: name, start, end, status, type, level, then
        // comma-separated resources; resource lines give name and group. Dates relative to today
        // keep the date filters' results the same whatever day the test runs.
        List<String> lines = new ArrayList<>(Arrays.asList(
            "task\tMove\t" + today.minusDays(20) + "\t" + today.plusDays(40) + "\tIn progress\tSummary\t1\tAlice",
            "task\tPlan\t" + today.minusDays(20) + "\t" + today.minusDays(10) + "\tCompleted\tPhase\t2\tAlice,Bob",
            "task\tSign\t" + today.minusDays(12) + "\t" + today.minusDays(12) + "\tCompleted\tMilestone\t3\tAlice",
            "task\tChoose\t" + today.minusDays(18) + "\t" + today.minusDays(14) + "\tCompleted\tTask\t3\tBob",
            "task\tPack\t" + today.minusDays(1) + "\t" + today.plusDays(2) + "\tIn progress\tTask\t2\tDan",
            "task\tMove day\t" + today.plusDays(30) + "\t" + today.plusDays(30) + "\tPlanned\tMilestone\t2\tErin",
            "resource\tErin\tContractors", "resource\tAlice\tStaff", "resource\tBob\tStaff", "resource\tDan\tContractors"));
        lines.addAll(Arrays.asList(settings));
        Path file = dir.resolve("plan.spv");
        Files.write(file, lines, StandardCharsets.UTF_8);
        return SPVFrame.start(SettingsState.read(file.toString()));
    }

    private static List<Object> names(SPVFrame frame) {
        List<Object> names = new ArrayList<>();
        for (int row = 0; row < frame.model.getRowCount(); row++) {
            names.add(frame.model.getValueAt(row, 0));
        }
        return names;
    }

    private static List<Object> items(JComboBox combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    @Test
    void statusThenTypeNarrowTheTableAndAnyBringsItBack() throws Exception {
        SPVFrame frame = open();
        FilterToolBar bar = frame.toolBar;
        // Filters combine: Completed keeps three tasks, adding Milestone keeps Sign, and putting
        // status back on index 0 leaves only the type filter, so both milestones show.
        bar.getStatusCombo().setSelectedItem("Completed");
        assertEquals(List.of("Plan", "Sign", "Choose"), names(frame));
        bar.getTypeCombo().setSelectedItem("Milestone");
        assertEquals(List.of("Sign"), names(frame));
        bar.getStatusCombo().setSelectedIndex(0);
        assertEquals(List.of("Sign", "Move day"), names(frame));
        bar.getTypeCombo().setSelectedIndex(0);
        assertEquals(6, frame.model.getRowCount());
        assertEquals("6 of 6 tasks shown", frame.statusLine.getText());
        SyncState.setSuspended(true); // held back from the workspace, not from the window
        try {
            bar.getStatusCombo().setSelectedItem("Planned");
        } finally {
            SyncState.setSuspended(false);
        }
        assertEquals(List.of("Move day"), names(frame));
    }

    @Test
    void levelsAreListedAndChosenAndFastModeLeavesThem() throws Exception {
        SPVFrame frame = open();
        JComboBox levels = frame.toolBar.getLevelCombo();
        // The any and lowest items come first, then the distinct levels in rising order.
        assertEquals(List.of(FilterToolBar.LEVEL_ANY, FilterToolBar.LEVEL_LOWEST, "1", "2", "3"), items(levels));
        levels.setSelectedItem("2");
        assertEquals(List.of("Plan", "Pack", "Move day"), names(frame));
        levels.setSelectedItem(FilterToolBar.LEVEL_LOWEST);
        // Lowest keeps only Sign and Choose, the tasks at level 3, the deepest level in the plan.
        assertEquals(List.of("Sign", "Choose"), names(frame));
        levels.setSelectedIndex(0);
        assertEquals(6, frame.model.getRowCount());

        // With fastMode on, level and resource choices leave all six rows.
        SPVFrame fast = open("setting\tfastMode\ttrue");
        fast.toolBar.getLevelCombo().setSelectedItem("2");
        fast.toolBar.getResourceCombo().setSelectedItem("Bob");
        assertEquals(6, fast.model.getRowCount());
    }

    @Test
    void resourcesAreSortedThenGroupsAndEachNarrowsTheTable() throws Exception {
        SPVFrame frame = open();
        JComboBox resources = frame.toolBar.getResourceCombo();
        // Resources sorted by name, then one Group item per resource group, also sorted.
        assertEquals(List.of(FilterToolBar.RESOURCE_ANY, "Alice", "Bob", "Dan", "Erin", "Group Contractors", "Group Staff"),
            items(resources));
        resources.setSelectedItem("Bob");
        assertEquals(List.of("Plan", "Choose"), names(frame));
        // A group item keeps the tasks of any member, here the two contractor resources.
        resources.setSelectedItem("Group Contractors");
        assertEquals(List.of("Pack", "Move day"), names(frame));
    }

    @Test
    void dateItemsOfTheListFilterAgainstToday() throws Exception {
        SPVFrame frame = open();
        JComboBox dates = frame.toolBar.getDateCombo();
        // Active today keeps spans covering today, Move and Pack; past keeps tasks ended before
        // today; future keeps Move day, 30 days ahead; the last 7 days again keeps Move and Pack,
        // the only spans reaching into the past week.
        dates.setSelectedItem(FilterToolBar.DATE_ACTIVE_TODAY);
        assertEquals(List.of("Move", "Pack"), names(frame));
        dates.setSelectedItem(FilterToolBar.DATE_PAST);
        assertEquals(List.of("Plan", "Sign", "Choose"), names(frame));
        dates.setSelectedItem(FilterToolBar.DATE_FUTURE);
        assertEquals(List.of("Move day"), names(frame));
        dates.setSelectedItem(FilterToolBar.DATE_LAST_7_DAYS);
        assertEquals(List.of("Move", "Pack"), names(frame));
    }

    @Test
    void theRangeDialogFiltersRefusesAnUnreadableDateAndCancelKeepsTheFilter() throws Exception {
        SPVFrame frame = open();
        JComboBox dates = frame.toolBar.getDateCombo();
        // Formatted as the application formats dates, so the range dialog can parse them back.
        String from = DateFormatter.formatDate(java.sql.Date.valueOf(LocalDate.now().minusDays(13)));
        String to = DateFormatter.formatDate(java.sql.Date.valueOf(LocalDate.now().minusDays(11)));
        // Each watcher is set before the click that shows the next dialog: a text that is no date
        // and OK, then OK on the error, then the real range and OK when the range dialog shows
        // again.
        Dialogs.whenShown(dialog -> {
            List<JTextField> fields = new ArrayList<>();
            // The predicate adds each field and returns false, so find walks the whole dialog and
            // collects every text field in order.
            Dialogs.find(dialog, JTextField.class, field -> fields.add(field) && false);
            fields.get(0).setText("not a date");
            Dialogs.whenShown(dialog, error -> {
                Dialogs.click(error, "OK");
                Dialogs.whenShown(again -> {
                    fields.get(0).setText(from);
                    fields.get(1).setText(to);
                    Dialogs.click(again, "OK");
                });
            });
            Dialogs.click(dialog, "OK");
        });
        // Run on the event thread; invokeAndWait returns only after the listener's modal dialogs
        // have closed.
        SwingUtilities.invokeAndWait(() -> dates.setSelectedItem(FilterToolBar.DATE_ACTIVE_IN_RANGE));
        // These three overlap the range from 13 to 11 days ago; Choose ended 14 days ago.
        assertEquals(List.of("Move", "Plan", "Sign"), names(frame));

        Dialogs.whenShown(dialog -> Dialogs.click(dialog, "Cancel"));
        SwingUtilities.invokeAndWait(() -> dates.setSelectedItem(FilterToolBar.DATE_ACTIVE_IN_RANGE));
        // Cancelling the range dialog keeps the range item selected and the earlier range in
        // effect.
        assertEquals(FilterToolBar.DATE_ACTIVE_IN_RANGE, dates.getSelectedItem());
        assertEquals(List.of("Move", "Plan", "Sign"), names(frame));
    }

    @Test
    void cancellingTheDayDialogPutsTheListBackOnTheEarlierItem() throws Exception {
        SPVFrame frame = open();
        JComboBox dates = frame.toolBar.getDateCombo();
        dates.setSelectedItem(FilterToolBar.DATE_ACTIVE_TODAY);
        Dialogs.whenShown(dialog -> Dialogs.click(dialog, "Cancel"));
        SwingUtilities.invokeAndWait(() -> dates.setSelectedItem(FilterToolBar.DATE_ACTIVE_ON_DAY));
        // Cancelling the single-day dialog instead puts the list back on the previous item, and
        // its filter stays.
        assertEquals(FilterToolBar.DATE_ACTIVE_TODAY, dates.getSelectedItem());
        assertEquals(List.of("Move", "Pack"), names(frame));
    }

    // The span of a date item applied on a fixed day, as "from to" in seconds
    private static String span(FilterToolBar bar, String item, String day) throws Exception {
        // The time of 15:30 checks that the presets widen to whole days, 00:00:00 to 23:59:59.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(format.parse(day + " 15:30:00"));
        bar.applyDatePreset(item, cal);
        // The date value sits at the DATE field's ordinal; the document turns it back into a
        // criterion whose first and second values are the span's start and end.
        String value = bar.getSelectedValues().get(FilterField.DATE.ordinal());
        Criterion criterion = SPVFrame.getDocument().fromFilterValue(value).getFirst();
        return format.format((Date) criterion.getValue()) + " " + format.format((Date) criterion.getValue2());
    }

    @Test
    void datePresetsSpanTheWeekMonthQuarterAndYearOfTheDay() throws Exception {
        FilterToolBar bar = open().toolBar;
        // 2026-12-31 is a Thursday, so with weeks from Monday its week runs 28 December to 3
        // January, across the year; 2027-03-29 is a Monday and starts its own week; mid-November
        // is in the October to December quarter.
        assertEquals("2026-12-28 00:00:00 2027-01-03 23:59:59", span(bar, FilterToolBar.DATE_STARTS_THIS_WEEK, "2026-12-31"));
        assertEquals("2027-03-29 00:00:00 2027-04-04 23:59:59", span(bar, FilterToolBar.DATE_ENDS_THIS_WEEK, "2027-03-29"));
        assertEquals("2026-12-01 00:00:00 2026-12-31 23:59:59", span(bar, FilterToolBar.DATE_STARTS_THIS_MONTH, "2026-12-31"));
        assertEquals("2026-10-01 00:00:00 2026-12-31 23:59:59", span(bar, FilterToolBar.DATE_ENDS_THIS_QUARTER, "2026-11-15"));
        assertEquals("2026-01-01 00:00:00 2026-12-31 23:59:59", span(bar, FilterToolBar.DATE_STARTS_THIS_YEAR, "2026-12-31"));

        // firstDayOfWeek 1 starts weeks on Sunday: 2026-12-27 is a Sunday, so its week ends
        // Saturday 2 January.
        FilterToolBar sundayFirst = open("setting\tfirstDayOfWeek\t1").toolBar;
        assertEquals("2026-12-27 00:00:00 2027-01-02 23:59:59", span(sundayFirst, FilterToolBar.DATE_STARTS_THIS_WEEK, "2026-12-27"));
    }

    @Test
    void aKeptFilterSetsTheCombosAndAnEmptyOneOrResetClearsThem() throws Exception {
        SPVFrame frame = open();
        FilterToolBar bar = frame.toolBar;
        // Values follow the combo order: status, type, date, level, resource.
        bar.setFilter(new FilterState("kept", new ArrayList<>(List.of("Completed", "Milestone",
            FilterToolBar.DATE_ANY, "3", "Alice"))));
        assertEquals(List.of("Completed", "Milestone", FilterToolBar.DATE_ANY, "3", "Alice"), Arrays.asList(
            bar.getStatusCombo().getSelectedItem(), bar.getTypeCombo().getSelectedItem(),
            bar.getDateCombo().getSelectedItem(), bar.getLevelCombo().getSelectedItem(),
            bar.getResourceCombo().getSelectedItem()));

        // An empty value list puts status, type, level and resource back on index 0, so the
        // indexes sum to zero.
        bar.setFilter(new FilterState("empty", new ArrayList<>()));
        assertEquals(0, bar.getStatusCombo().getSelectedIndex() + bar.getTypeCombo().getSelectedIndex()
            + bar.getLevelCombo().getSelectedIndex() + bar.getResourceCombo().getSelectedIndex());

        bar.getStatusCombo().setSelectedItem("Planned");
        bar.getResourceCombo().setSelectedItem("Erin");
        assertEquals(1, frame.model.getRowCount());
        // The change was published to the current workspace, whose filter now holds the status
        // value just chosen.
        assertTrue(Workspace.getInstance().getCurrent().getFilter().getValues().contains(
            bar.getSelectedValues().get(FilterField.STATUS.ordinal())));
        // reset returns the combos to their first items and the table to all six tasks.
        bar.reset();
        assertEquals(0, bar.getStatusCombo().getSelectedIndex() + bar.getResourceCombo().getSelectedIndex());
        assertEquals(6, frame.model.getRowCount());
    }
}
