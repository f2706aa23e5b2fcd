/*
 * Loads a schedule document into tasks, resources and settings, lets the rest of the program read
 * them, and writes them back in the same line format. read fills a fresh state by passing each
 * non-blank line, split on tabs, to parse, which dispatches on the record kind; setSetting checks
 * and stores each key. save writes all tasks, then all resources, then the settings, so blank and
 * unreadable lines do not survive a read and save. toFilterValue and fromFilterValue turn a list
 * of criteria into one line of text and back.
 */
package com.brabeza;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import com.brabeza.spv.Logger;

/**
 * The open document: a schedule kept in a UTF-8 .spv text file, one tab-separated record a line:
 * <pre>
 * task      name  start  finish  status  type  level  resources (comma-separated)
 * resource  name  group
 * setting   key   value
 * </pre>
 * Dates are written yyyy-MM-dd. The setting keys are firstDayOfWeek (1 Sunday .. 7 Saturday),
 * fastMode, disabledIndexes (comma-separated), dateOrder (day, month or year), dateStyle and dateSeparator.
 */
public class SettingsState {
    private static String fontName = null;

    private final LinkedList<Item> items = new LinkedList<>();
    private final LinkedList<Resource> resources = new LinkedList<>();
    /**
     * A Calendar day constant, 1 Sunday to 7 Saturday; it stays Monday unless a firstDayOfWeek
     * setting is read.
     */
    private int firstDayOfWeek = Calendar.MONDAY;
    private boolean fastMode = false;
    /**
     * Replaced as a whole by each disabledIndexes setting, so the last such line in the file wins;
     * getDisabledIndexes hands out only a copy.
     */
    private ArrayList<Integer> disabledIndexes = new ArrayList<>();
    /**
     * Null means the document sets no date format: getEntry then returns null and save leaves out
     * all three date settings, so a dateStyle or dateSeparator read without a dateOrder is not
     * written back.
     */
    private String dateOrder = null;
    private int dateStyle = 1;
    private String dateSeparator = "/";

    /**
     * Reads a document; a line that is no record is reported and left out.
     */
    public static SettingsState read(String path) throws IOException {
        SettingsState state = new SettingsState();
        // readAllLines fails as a whole on bytes that are not UTF-8 and throws an IOException to
        // the caller rather than skipping the line.
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).trim().isEmpty()) {
                continue;
            }
            try {
                // The limit -1 keeps trailing empty fields, so a task with no resources still has
                // its eighth field and the length checks in parse count every tab.
                state.parse(lines.get(i).split("\t", -1));
            } catch (ParseException | RuntimeException e) {
                // Every failure in parse lands here, including a known kind with the wrong field
                // count, a bad number or date, and an unknown kind or key; the line number is
                // counted from 1.
                Logger.warn(path + ":" + (i + 1) + ": not a record: " + lines.get(i));
            }
        }
        return state;
    }

    private void parse(String[] f) throws ParseException {
        // File order is kind, name, start, finish, status, type, level, resources, while the Item
        // constructor takes status before the dates, hence the shuffled indexes below.
        if (f[0].equals("task") && f.length == 8) {
            List<String> names = new ArrayList<>();
            // An empty resource field splits to one empty string, which the blank check drops,
            // giving an empty list; names are trimmed, so " a, b" reads as a and b.
            for (String name : f[7].split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
            // Both dates and the level are parsed before items.add, so a bad value throws before
            // anything is added.
            items.add(new Item(f[1], f[4], dateFormat().parse(f[2]), dateFormat().parse(f[3]), f[5],
                Integer.parseInt(f[6]), names));
        } else if (f[0].equals("resource") && f.length == 3) {
            resources.add(new Resource(f[1], f[2]));
        } else if (f[0].equals("setting") && f.length == 3) {
            setSetting(f[1], f[2]);
        } else {
            // Caught in read as a RuntimeException and reported as not a record.
            throw new IllegalArgumentException();
        }
    }

    private void setSetting(String key, String value) {
        switch (key) {
            case "firstDayOfWeek":
                int day = Integer.parseInt(value);
                // Calendar.SUNDAY is 1 and SATURDAY is 7, so only those seven values are kept; 0
                // or 8 is rejected and the previous value stays.
                if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) {
                    throw new IllegalArgumentException();
                }
                firstDayOfWeek = day;
                break;
            case "fastMode":
                // parseBoolean never throws: any value other than "true", ignoring case, gives
                // false.
                fastMode = Boolean.parseBoolean(value);
                break;
            case "disabledIndexes":
                // Each disabledIndexes line starts a new list rather than adding to the old one;
                // blank entries, as in "1,,3", are skipped.
                disabledIndexes = new ArrayList<>();
                for (String index : value.split(",")) {
                    if (!index.trim().isEmpty()) {
                        disabledIndexes.add(Integer.parseInt(index.trim()));
                    }
                }
                break;
            case "dateOrder":
                // Called only to reject a value that names no Order; the text is stored as
                // written, and getEntry repeats the same conversion.
                SettingsEntry.Order.valueOf(value.toUpperCase(Locale.ROOT));
                dateOrder = value;
                break;
            case "dateStyle":
                dateStyle = Integer.parseInt(value);
                break;
            case "dateSeparator":
                // An empty separator is accepted; save writes it as a line ending in a tab, which
                // read splits back into three fields thanks to the limit -1.
                dateSeparator = value;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void save(String path) throws SaveFailedException {
        List<String> lines = new ArrayList<>();
        for (Item item : items) {
            // Writes the fields in file order; a value must hold no tab, and a resource name no
            // comma, for the line to read back the same.
            lines.add(String.join("\t", "task", (String) item.getValue(0), dateFormat().format((Date) item.getValue(2)),
                dateFormat().format((Date) item.getValue(3)), (String) item.getValue(1), (String) item.getValue(4),
                String.valueOf(item.getValue(5)), String.join(",", getResourceNames(item))));
        }
        for (Resource resource : resources) {
            lines.add(String.join("\t", "resource", resource.getName(), resource.getGroup()));
        }
        // These settings are written even at their defaults, so a saved file fixes their values.
        lines.add("setting\tfirstDayOfWeek\t" + firstDayOfWeek);
        lines.add("setting\tfastMode\t" + fastMode);
        StringBuilder indexes = new StringBuilder();
        for (Integer index : disabledIndexes) {
            // A comma goes only between entries, so an empty list writes an empty value, which
            // reads back as an empty list.
            indexes.append(indexes.length() > 0 ? "," : "").append(index);
        }
        lines.add("setting\tdisabledIndexes\t" + indexes);
        if (dateOrder != null) {
            lines.add("setting\tdateOrder\t" + dateOrder);
            lines.add("setting\tdateStyle\t" + dateStyle);
            lines.add("setting\tdateSeparator\t" + dateSeparator);
        }
        try {
            // Files.write with no options creates the file, or truncates an existing one, before
            // writing.
            Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            // The path becomes the message and the error the cause; a RuntimeException from
            // Paths.get on a path it cannot accept is wrapped the same way.
            throw new SaveFailedException(path, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> getResourceNames(Item item) {
        // The cast is unchecked, so a list of another element type would fail only where an
        // element is used.
        return (List<String>) item.getValue(6);
    }

    public LinkedList<Item> getItems() {
        // The stored list itself, so a caller's changes are what save writes.
        return items;
    }

    public LinkedList<Resource> getResources() {
        return resources;
    }

    /**
     * The groups of the resources, each once, in the order they first appear.
     */
    public LinkedList<String> getGroupNames() {
        LinkedList<String> groups = new LinkedList<>();
        for (Resource resource : resources) {
            String group = resource.getGroup();
            // Null and empty groups are left out; for example, groups A, B, A and "" give [A, B].
            if (group != null && !group.isEmpty() && !groups.contains(group)) {
                groups.add(group);
            }
        }
        return groups;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * The date format the document sets, or null when it sets none.
     */
    public SettingsEntry getEntry() {
        if (dateOrder == null) {
            return null;
        }
        // valueOf cannot fail here, because setSetting ran the same conversion before storing
        // dateOrder.
        return new SettingsEntry(SettingsEntry.Order.valueOf(dateOrder.toUpperCase(Locale.ROOT)), dateStyle,
            dateSeparator);
    }

    public ArrayList<Integer> getDisabledIndexes() {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(disabledIndexes);
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * Writes criteria as text: "field,CONDITION,value,value2,and|or" for each, joined by ";".
     * A value is empty for none, "@" and a date and time, "#" and a number, or "=" and encoded text.
     */
    public String toFilterValue(LinkedList<Criterion> criteria) {
        // Example: a BETWEEN criterion on field 2 from day -6 to day 0, joined by "and", gives
        // "2,BETWEEN,#-6,#0,and".
        List<String> parts = new ArrayList<>();
        for (Criterion c : criteria) {
            parts.add(c.getField() + "," + c.getCondition().name() + "," + toText(c.getValue()) + ","
                + toText(c.getValue2()) + "," + (c.isAnd() ? "and" : "or"));
        }
        return String.join(";", parts);
    }

    /**
     * Reads criteria written by {@link #toFilterValue}; null for text that is no criteria.
     */
    public LinkedList<Criterion> fromFilterValue(String text) {
        LinkedList<Criterion> criteria = new LinkedList<>();
        try {
            // An empty text splits into one empty part with one field, so it reads as null, not as
            // an empty list; toFilterValue of an empty list therefore does not read back.
            for (String part : text.split(";")) {
                String[] f = part.split(",", -1);
                // The limit -1 makes empty (null) values count toward the five fields; any joiner
                // word other than "and" or "or" rejects the whole text.
                if (f.length != 5 || !Arrays.asList("and", "or").contains(f[4])) {
                    return null;
                }
                criteria.add(new Criterion(Integer.parseInt(f[0]), Condition.valueOf(f[1]), fromText(f[2]),
                    fromText(f[3]), f[4].equals("and")));
            }
        } catch (ParseException | RuntimeException e) {
            // A single bad part makes the whole result null, never a partial list.
            return null;
        }
        return criteria;
    }

    private static String toText(Object value) {
        if (value == null) {
            return "";
        } else if (value instanceof Date) {
            // Dates keep the time to the second in the default time zone, unlike the yyyy-MM-dd of
            // the document records.
            return "@" + timeFormat().format((Date) value);
        } else if (value instanceof Integer) {
            return "#" + value;
        }
        // URL encoding turns commas and semicolons into percent escapes, so a text value cannot
        // split a part or the list; the value's toString is what gets stored.
        return "=" + URLEncoder.encode(value.toString(), StandardCharsets.UTF_8);
    }

    private static Object fromText(String text) throws ParseException {
        // Inverse of toText: an empty text is null, and the first character picks the type.
        if (text.isEmpty()) {
            return null;
        } else if (text.startsWith("@")) {
            return timeFormat().parse(text.substring(1));
        } else if (text.startsWith("#")) {
            // A bad number throws NumberFormatException, which fromFilterValue catches as a
            // RuntimeException.
            return Integer.valueOf(text.substring(1));
        } else if (text.startsWith("=")) {
            return URLDecoder.decode(text.substring(1), StandardCharsets.UTF_8);
        }
        throw new ParseException(text, 0);
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Non-lenient, so a day or month out of range is rejected rather than rolled into the next
        // month.
        format.setLenient(false);
        return format;
    }

    private static SimpleDateFormat timeFormat() {
        // Left lenient, unlike dateFormat, so an out-of-range field in filter text rolls over
        // instead of failing.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }
}
