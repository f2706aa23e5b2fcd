/*
 * Checks the SettingsState text format. Each test writes tab-separated lines to a temporary file
 * as UTF-8 and parses them with SettingsState.read. One test round-trips tasks, resources and
 * settings, then saves the re-read state again and requires identical lines. Another shows that
 * malformed lines are dropped while the rest still loads, and the last expects SaveFailedException
 * when the target path is a directory.
 */
package com.brabeza.spv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Item;
import com.brabeza.SaveFailedException;
import com.brabeza.SettingsEntry;
import com.brabeza.SettingsState;

class SettingsStateTest {
    @TempDir
    Path dir;

    private SettingsState read(String... lines) throws Exception {
        Path file = dir.resolve("in.spv");
        // Written as UTF-8 so read gets the same characters on any platform default.
        Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
        return SettingsState.read(file.toString());
    }

    @Test
    void savingAndOpeningKeepsEveryRecordKind() throws Exception {
        // One task, two resources in different groups, and six settings, so every record kind
        // passes through save and read.
        SettingsState state = read("task\tPack\t2026-12-14\t2026-12-23\tIn progress\tTask\t2\tCarol,Dan",
            "resource\tCarol\tStaff", "resource\tDan\tContractors",
            "setting\tfirstDayOfWeek\t1", "setting\tfastMode\ttrue", "setting\tdisabledIndexes\t2,5",
            "setting\tdateOrder\tmonth", "setting\tdateStyle\t2", "setting\tdateSeparator\t.");
        Path saved = dir.resolve("out.spv");
        state.save(saved.toString());
        SettingsState again = SettingsState.read(saved.toString());

        Item item = again.getItems().getFirst();
        // By getValue index, 0 is the name, 1 the status, 4 the type, 5 the level (read back as
        // the Integer 2) and 6 the resources, split at the comma.
        assertEquals(Arrays.asList("Pack", "In progress", "Task", 2, List.of("Carol", "Dan")),
            Arrays.asList(item.getValue(0), item.getValue(1), item.getValue(4), item.getValue(5), item.getValue(6)));
        // The dates are compared with the first read's values, so the test does not depend on the
        // type read gives them.
        assertEquals(state.getItems().getFirst().getValue(2), item.getValue(2));
        assertEquals(state.getItems().getFirst().getValue(3), item.getValue(3));
        assertEquals("Dan", again.getResources().get(1).getName());
        // Group names follow the order of the resource lines.
        assertEquals(List.of("Staff", "Contractors"), again.getGroupNames());
        assertEquals(1, again.getFirstDayOfWeek());
        assertEquals(true, again.isFastMode());
        assertEquals(List.of(2, 5), again.getDisabledIndexes());
        SettingsEntry entry = again.getEntry();
        // The dateOrder text month comes back as Order.MONTH, and dateStyle 2 comes back through
        // getValue.
        assertEquals(SettingsEntry.Order.MONTH, entry.getFormatFirst());
        assertEquals(2, entry.getValue());
        assertEquals(".", entry.getDateSeparator());
        Path savedAgain = dir.resolve("again.spv");
        again.save(savedAgain.toString());
        // Saving the re-read state must give the same lines, so the format stays stable over
        // repeated round trips.
        assertEquals(Files.readAllLines(saved), Files.readAllLines(savedAgain));
    }

    @Test
    void malformedLinesAreLeftOutAndTheRestIsRead() throws Exception {
        // The dropped lines have month 13 and day 45, the level text one instead of a number, an
        // unknown record kind, an unknown setting key, a firstDayOfWeek of 9, and an empty line;
        // only the Good task is expected to remain.
        SettingsState state = read("task\tBad date\t2026-13-45\t2026-12-23\tLate\tTask\t1\t",
            "task\tNo level\t2026-12-14\t2026-12-23\tLate\tTask\tone\t", "something else",
            "setting\tnoSuchKey\t1", "setting\tfirstDayOfWeek\t9", "",
            "task\tGood\t2026-12-14\t2026-12-23\tLate\tTask\t1\t");
        assertEquals(1, state.getItems().size());
        assertEquals("Good", state.getItems().getFirst().getValue(0));
        // An empty resources field reads as an empty list, not null.
        assertEquals(List.of(), state.getItems().getFirst().getValue(6));
        // No date settings were accepted, so the state has no entry.
        assertEquals(null, state.getEntry());
    }

    @Test
    void aSaveThatCannotWriteFails() {
        // The temporary directory itself is passed as the file name, so the save cannot open it
        // for writing.
        assertThrows(SaveFailedException.class, () -> new SettingsState().save(dir.toString()));
    }
}
