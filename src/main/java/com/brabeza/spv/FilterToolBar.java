/*
 * Builds a Swing toolbar of five combo boxes (status, type, date, level, resource) and keeps one
 * filter string per FilterField slot that mirrors the current selections. A combo change reaches
 * updateField, directly or through the date preset logic in applyDatePreset, which turns criteria
 * into a string through the document, stores it in filterValues, rebuilds the FilterState,
 * optionally publishes it, and notifies the callback. setFilter pushes a stored FilterState back
 * into the combos, raising the updating flag so that pass does not loop back into notifications.
 * setLevelCount and the listener callbacks rebuild the level and resource lists from the document.
 * All labels and option strings are produced once, in the static block, before any instance
 * exists.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class FilterToolBar extends JToolBar implements FilterListener, FilterSource
{
    /**
     * Each combo maps to one FilterField slot in filterValues; in every combo, index 0 holds the
     * matching "any" constant, which reset and setFilter rely on.
     */
    private JComboBox statusCombo, typeCombo, dateCombo, levelCombo, resourceCombo;

    // Filter info
    private FilterCallback callback = null;
    CurrentQuery currentQuery = null;
    /**
     * Combo index of the last date choice that was applied, restored when a dialog-driven date
     * choice is cancelled.
     */
    private int lastDateIndex = 0;
    /**
     * Fixed at construction; when false the date combo gets ten extra presets, and isVisible
     * reports this flag.
     */
    private boolean embedded = false;
    FilterHelper helper;

    /**
     * Default criteria list holding one IS_ANY_VALUE criterion on field 0; updateField falls back
     * to it whenever it is given null criteria.
     */
    LinkedList<com.brabeza.Criterion> criteria = null;

    /**
     * Rebuilt by updateField from its current name and filterValues, and replaced wholesale by
     * setFilter.
     */
    FilterState filter = null;
    /**
     * One string per FilterField, indexed by ordinal; resetValues fills it in status, type, date,
     * level, resource order, so that order must match the enum's ordinals for set() and get() to
     * hit the right slot.
     */
    private ArrayList<String> filterValues = null;

    // Reentrance
    private boolean updating = false;

    /**
     * Kept so the bind methods can remove the previous action before adding a new one.
     */
    private Action levelAction = null;
    private Action resourceAction = null;

    /**
     * Set only by the second constructor; when null, onCriteriaChanged leaves the level list
     * alone.
     */
    private ChangeSource changeSource = null;
    /**
     * Raised while the level or resource lists are repopulated from listener callbacks.
     */
    boolean suppressEvents = false;

    /**
     * Declared blank final and assigned exactly once in the static block at the end of the class.
     */
    public static final String STATUS_ANY, TYPE_ANY, DATE_ANY, LEVEL_ANY, RESOURCE_ANY;
    public static final String DATE_STARTS_THIS_WEEK, DATE_ENDS_THIS_WEEK, DATE_STARTS_THIS_MONTH, DATE_STARTS_TODAY, DATE_ENDS_TODAY;
    public static final String DATE_ENDS_THIS_MONTH, DATE_STARTS_THIS_QUARTER, DATE_ENDS_THIS_QUARTER, DATE_STARTS_THIS_YEAR, DATE_ENDS_THIS_YEAR, DATE_ACTIVE_TODAY;
    public static final String DATE_ACTIVE_THIS_WEEK, DATE_ACTIVE_THIS_MONTH, DATE_ACTIVE_THIS_QUARTER, DATE_ACTIVE_THIS_YEAR;
    public static final String DATE_LAST_30_DAYS;
    public static final String DATE_ACTIVE_IN_RANGE;
    public static final String DATE_ACTIVE_ON_DAY;
    public static final String DATE_WITHIN_RANGE;
    public static final String DATE_PAST;
    public static final String DATE_FUTURE;
    public static final String DATE_NEXT_7_DAYS;
    public static final String DATE_LAST_7_DAYS;
    public static final String DATE_NEXT_30_DAYS;
    public static final String DATE_PRESET_V;
    public static final String DATE_PRESET_W;
    public static final String DATE_PRESET_X;
    public static final String STATUS_OPTION_1;
    public static final String STATUS_OPTION_2;
    public static final String STATUS_OPTION_3;
    public static final String STATUS_OPTION_4;
    public static final String STATUS_OPTION_5;
    public static final String STATUS_OPTION_6;
    public static final String STATUS_OPTION_7;
    public static final String TYPE_OPTION_1;
    public static final String TYPE_OPTION_2;
    public static final String TYPE_OPTION_3;
    public static final String TYPE_OPTION_4;
    public static final String LEVEL_LOWEST;

    /**
     * Index 0 is logged by isAllowed, 1 is the group prefix used by parseCriteria and
     * populateResources, 2 is the toolbar's heading label, 3 is logged when resources cannot be
     * read, and 4 is the description marker checked in setFilter.
     */
    private static final String labels[] = {
        unscrambleString(unscrambleChars("]\023=\035)v\035*\0143;\036+\037lwR/\007m;\000+\032fn\000-\014)}\033\"\035li\001n\010{~R!\017o")),
        unscrambleString(unscrambleChars("\\\000!\034y")),
        unscrambleString(unscrambleChars("]\033\"\035liH")),
        unscrambleString(unscrambleChars("O\032+I{~\001!\034{x\027=Ijt\007\"\015)u\035:Ik~R<\014h\177")),
        unscrambleString(unscrambleChars("_\027(\010|w\006n\017`w\006+\033"))
    };

    /**
     * The caller decides whether the toolbar is embedded; no change source is kept, so level
     * counts only change through setLevelCount.
     */
    public FilterToolBar(String name, FilterCallback callback, boolean embedded)
    {
        super(name);
        this.embedded = embedded;

        // setCallback builds the whole toolbar, so it runs here once per instance; calling it
        // again would append a second set of components.
        setCallback(callback);
    }

    /**
     * This form is always embedded and keeps a change source that onCriteriaChanged asks for the
     * level count.
     */
    public FilterToolBar(String name, FilterCallback callback, ChangeSource changeSource)
    {
        super(name);
        embedded = true;

        this.changeSource = changeSource;

        setCallback(callback);
    }

    /**
     * Stores the string form of fieldCriteria, or of the default criteria when fieldCriteria is
     * null, in the field's slot. Outside a setFilter pass it then rebuilds the filter under its
     * existing name, publishes a FilterChangeEvent for the current workspace when sync is on and
     * not suspended, and calls the callback with false. For example, choosing DATE_ANY passes
     * null, so the DATE slot gets the string for the single IS_ANY_VALUE criterion.
     */
    void updateField(FilterField field, LinkedList<com.brabeza.Criterion> fieldCriteria)
    {
        LinkedList<com.brabeza.Criterion> realCriteria = null;
        if (null == fieldCriteria) {
            realCriteria = criteria;
        }
        else
        {
            realCriteria = fieldCriteria;
        }

        // filterValues must already hold an entry for every field, which resetValues guarantees;
        // set() would throw on a shorter list.
        String value = SPVFrame.getDocument().toFilterValue(realCriteria);
        // Update current
        filterValues.set(field.ordinal(), value);

        // Update filter (if not reentrant)
        if (!updating)
        {
            // Refresh filter
            filter = new FilterState(filter.getName(), filterValues);

            // The published event carries its own FilterState built from the same name and values,
            // separate from the instance stored in filter.
            if (SPVFrame.isSyncEnabled() && !SyncState.isSuspended())
            {
                // Notify subscribers
                SPVFrame.publish(new FilterChangeEvent(Workspace.getInstance().getCurrent().getId(),
                    new FilterState(filter.getName(), filterValues)));
            }
            // callback is assigned in setCallback before any combo listener exists, so it is
            // present by the time a selection can reach this line.
            callback.filterChanged(false, this);
        }
    }

    /**
     * Registers the toolbar, stores the callback, then lays out the heading label and the five
     * combos separated by separators, creating the filter values and default criteria along the
     * way; listeners are attached last.
     */
    public void setCallback(FilterCallback callback)
    {
        int guard = guardValue;
        FilterRegistry.getInstance().register(this);
        this.callback = callback;

        setFloatable(false);

        add(new JLabel(LabelDecoder.decode(labels[2])));
        addSeparator();

        // The helper is created with this toolbar before any combo exists.
        helper = new FilterHelper(this);


        // Build filter values
        filterValues = new ArrayList<>(FilterField.values().length);
        // The ArrayList capacity is only a hint; this call adds the five entries that
        // updateField's set() needs.
        resetValues();

        // Create filter
        filter = new FilterState("", filterValues);

        // Add status combo
        Vector statusItems = new Vector();
        // Status choices: the "any" entry first, then seven options in fixed order.
        statusItems.addElement(STATUS_ANY);
        statusItems.addElement(STATUS_OPTION_1);
        statusItems.addElement(STATUS_OPTION_2);
        statusItems.addElement(STATUS_OPTION_3);
        statusItems.addElement(STATUS_OPTION_4);
        statusItems.addElement(STATUS_OPTION_5);
        statusItems.addElement(STATUS_OPTION_6);
        statusItems.addElement(STATUS_OPTION_7);
        statusCombo = new JComboBox(statusItems);
        // JToolBar lays out its children with a box layout that stretches components up to their
        // maximum size, so capping it at the preferred size keeps each combo at its natural width.
        statusCombo.setMaximumSize(statusCombo.getPreferredSize());
        add(statusCombo);
        addSeparator();

        // Add type combo
        Vector typeItems = new Vector();
        typeItems.addElement(TYPE_ANY);
        typeItems.addElement(TYPE_OPTION_1);
        typeItems.addElement(TYPE_OPTION_2);
        typeItems.addElement(TYPE_OPTION_3);
        typeItems.addElement(TYPE_OPTION_4);
        typeCombo = new JComboBox(typeItems);
        typeCombo.setMaximumSize(typeCombo.getPreferredSize());
        add(typeCombo);
        addSeparator();

        // Add date combo
        Vector dateItems = new Vector();
        dateItems.addElement(DATE_ANY);
        dateItems.addElement(DATE_ACTIVE_TODAY);
        dateItems.addElement(DATE_ACTIVE_IN_RANGE);
        dateItems.addElement(DATE_STARTS_THIS_WEEK);
        dateItems.addElement(DATE_ENDS_THIS_WEEK);
        dateItems.addElement(DATE_STARTS_THIS_MONTH);
        dateItems.addElement(DATE_ENDS_THIS_MONTH);
        dateItems.addElement(DATE_ACTIVE_ON_DAY);
        dateItems.addElement(DATE_PAST);
        dateItems.addElement(DATE_FUTURE);
        dateItems.addElement(DATE_NEXT_7_DAYS);
        dateItems.addElement(DATE_LAST_7_DAYS);
        dateItems.addElement(DATE_NEXT_30_DAYS);

        // Only a standalone toolbar offers these presets. DATE_WITHIN_RANGE, DATE_LAST_30_DAYS and
        // the three DATE_PRESET constants are never added to the combo, though applyDatePreset
        // still handles the first two when their names are passed in.
        if (!embedded)
        {
            dateItems.addElement(DATE_STARTS_TODAY);
            dateItems.addElement(DATE_ENDS_TODAY);
            dateItems.addElement(DATE_STARTS_THIS_QUARTER);
            dateItems.addElement(DATE_ENDS_THIS_QUARTER);
            dateItems.addElement(DATE_STARTS_THIS_YEAR);
            dateItems.addElement(DATE_ENDS_THIS_YEAR);
            dateItems.addElement(DATE_ACTIVE_THIS_WEEK);
            dateItems.addElement(DATE_ACTIVE_THIS_MONTH);
            dateItems.addElement(DATE_ACTIVE_THIS_QUARTER);
            dateItems.addElement(DATE_ACTIVE_THIS_YEAR);
        }

        dateCombo = new JComboBox(dateItems);
        dateCombo.setMaximumSize(dateCombo.getPreferredSize());
        add(dateCombo);
        addSeparator();

        // Build list for storing criteria
        criteria = new LinkedList();
        // Single catch-all criterion on field 0 with no operands, used whenever a field is updated
        // without its own criteria.
        criteria.add(new com.brabeza.Criterion(0,
            com.brabeza.Condition.IS_ANY_VALUE,
            null,
            null,
            true));

        // Add level combo
        Vector levelItems = new Vector();
        levelItems.addElement(LEVEL_ANY);
        levelItems.addElement(LEVEL_LOWEST);
        levelCombo = new JComboBox(levelItems);
        // Level choices are short, so the combo is capped at its own preferred width and height.
        levelCombo.setMaximumSize(
            new Dimension((int) levelCombo.getPreferredSize().getWidth(),
            (int) levelCombo.getPreferredSize().getHeight()));
        add(levelCombo);
        addSeparator();

        // Add resource combo
        Vector resItems = new Vector();
        resItems.addElement(RESOURCE_ANY);

        resourceCombo = new JComboBox(resItems);
        // Resource names vary in length, so the width is capped at 200 pixels while the height
        // follows the preferred size.
        resourceCombo.setMaximumSize(
            new Dimension(200,
            (int) resourceCombo.getPreferredSize().getHeight()));
        add(resourceCombo);
        addSeparator();

        // Register any listeners
        statusCombo.addActionListener(new StatusComboListener(this, STATUS_ANY));
        typeCombo.addActionListener(new TypeComboListener(this, TYPE_ANY));
        dateCombo.addActionListener(new DateComboListener(this, DATE_ANY));
        // Level and resource listeners go through bind methods so a repeated bind replaces the old
        // action rather than adding a second one.
        bindLevelListener();
        bindResourceListener();
        if (guard != 0)
        {++SPVFrame.guardCount;}
    }

    private void bindLevelListener()
    {
        // Removing the earlier action keeps at most one LevelComboAction on the combo; otherwise
        // each rebind would fire the filter update once more per change.
        if (levelAction != null)
        {
            levelCombo.removeActionListener(levelAction);
        }

        levelAction = new LevelComboAction(this);

        levelCombo.addActionListener(levelAction);
    }

    private void bindResourceListener()
    {
        // Same single-listener rule as bindLevelListener, applied to the resource combo.
        if (resourceAction != null)
        {
            resourceCombo.removeActionListener(resourceAction);
        }

        resourceAction = new ResourceComboAction(this);

        resourceCombo.addActionListener(resourceAction);
    }

    /**
     * Returns the fast-mode flag and logs the first label at level 10 whenever it is set.
     */
    boolean isAllowed()
    {
        if (AppSupport.isFastMode())
        {
            Logger.log(10, labels[0]);
        }
        return AppSupport.isFastMode();
    }

    /**
     * Computes every candidate range (day, week, month, quarter, year) from one reference time,
     * picks the criteria matching selectedItem, remembers the combo index and hands the criteria
     * to updateField. An empty selectedItem means the current date combo selection. With cal null
     * the reference is now and the "active" presets build relative criteria; with a cal given the
     * reference is that time and they build fixed date ranges. An item that matches no branch
     * leaves the criteria null, so the default criteria are stored.
     */
    public void applyDatePreset(String selectedItem, GregorianCalendar cal)
    {
        int guard = guardValue;
        if (selectedItem.equals(""))
        {
            selectedItem = (String) dateCombo.getSelectedItem();
            if (guard != 0) {selectedItem = "";}
        }

        // Reference time from which every range below is derived.
        GregorianCalendar refCal = new GregorianCalendar();
        boolean absolute = false;
        // absolute picks DateRangeCriteria over RelativeDateCriteria in the "active" branches.
        if (null == cal)
        {
            long time = System.currentTimeMillis();
            refCal.setTimeInMillis(time);
            if (guard != 0)
            {
                refCal.setTimeInMillis(cal.getTimeInMillis());
                absolute = true;
            }
        }
        else
        {
            absolute = true;
            refCal.setTimeInMillis(cal.getTimeInMillis());
        }

        // Find start and end of this day
        GregorianCalendar todayCal = (GregorianCalendar) refCal.clone();
        CalendarUtil.truncate(todayCal, false);

        GregorianCalendar dayCal = (GregorianCalendar) todayCal.clone();
        CalendarUtil.truncate(dayCal, false);
        // End of day is one second before the same point on the next day, so a 00:00:00 start
        // gives 23:59:59.
        dayCal.add(Calendar.DAY_OF_YEAR, 1);
        dayCal.add(Calendar.SECOND, -1);

        // Find current week's start and end
        refCal.setFirstDayOfWeek(SPVFrame.getDocument().getFirstDayOfWeek());
        int dow = refCal.get(Calendar.DAY_OF_WEEK);

        // Days elapsed since the week's first day, wrapped into 0 to 6. For example, with Monday
        // (2) first and today Sunday (1): 1 - 2 = -1, plus 7 gives 6, so the week start is six
        // days back; on Wednesday (4) it is two days back.
        dow -= refCal.getFirstDayOfWeek();
        if (dow < 0)
        {
            dow += 7;
        }
        GregorianCalendar weekCal = (GregorianCalendar) refCal.clone();
        weekCal.add(Calendar.DAY_OF_MONTH, -dow);
        CalendarUtil.truncate(weekCal, false);

        GregorianCalendar weekCalEnd = (GregorianCalendar) weekCal.clone();
        // Week end is seven days after the truncated start minus one second, the last second of
        // the seventh day.
        weekCalEnd.add(Calendar.DAY_OF_MONTH, 7);
        weekCalEnd.add(Calendar.SECOND, -1);

        // Find current month's start and end
        GregorianCalendar monthCal = (GregorianCalendar) refCal.clone();
        CalendarUtil.truncate(monthCal, true);

        GregorianCalendar monthCalEnd = (GregorianCalendar) monthCal.clone();
        // Adding one month through Calendar copes with months of 28 to 31 days; minus one second
        // gives the month's last second.
        monthCalEnd.add(Calendar.MONTH, 1);
        monthCalEnd.add(Calendar.SECOND, -1);

        // Find current quarter's start and end
        int month = refCal.get(Calendar.MONTH);
        int quarter = CalendarUtil.quarterOf(month);

        GregorianCalendar quarterCal = (GregorianCalendar) refCal.clone();
        // 3*quarter - 3 turns a quarter of 1 to 4 into the first month index of that quarter: 1
        // gives 0 (January), 2 gives 3 (April), 4 gives 9 (October).
        quarterCal.set(Calendar.MONTH, (3*quarter) - 3);
        CalendarUtil.truncate(quarterCal, true);

        GregorianCalendar quarterCalEnd = (GregorianCalendar) quarterCal.clone();
        quarterCalEnd.add(Calendar.MONTH, 3);
        quarterCalEnd.add(Calendar.SECOND, -1);

        // Find a year-long span
        GregorianCalendar yearCal = (GregorianCalendar) refCal.clone();
        yearCal.set(Calendar.MONTH, Calendar.JANUARY);
        CalendarUtil.truncate(yearCal, true);
        // The era is forced to AD after truncation, so the year span is taken in the common era.
        yearCal.set(Calendar.ERA, GregorianCalendar.AD);

        GregorianCalendar yearCalEnd = (GregorianCalendar) yearCal.clone();
        // The year span runs from the truncated January start to one second before the same point
        // a year later.
        yearCalEnd.add(Calendar.YEAR, 1);
        yearCalEnd.add(Calendar.SECOND, -1);

        LinkedList<com.brabeza.Criterion> selectedCriteria = null;
        // The "any" choice stores the default criteria and returns early, skipping every preset
        // branch.
        if (selectedItem.equals(DATE_ANY))
        {
            selectedCriteria = null;
            if (guard == 0)
            {
                lastDateIndex = dateCombo.getSelectedIndex();
                updateField(FilterField.DATE, selectedCriteria);
                return;
            }
        }

        if (selectedItem.equals(DATE_ACTIVE_IN_RANGE))
        {
            // The range dialog reports 1 when accepted; any other result puts the combo back on
            // the previous choice and leaves the filter unchanged.
            DateRangeDialog.show(SPVFrame.mainFrame);

            if (1 != DateRangeDialog.getResult())
            {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }

            selectedCriteria = com.brabeza.DateRangeCriteria.create(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
        }
        else if (selectedItem.equals(DATE_STARTS_TODAY))
        {
            // The first argument is 2 for every "starts" preset and 3 for every "ends" preset;
            // both families reuse the same day, week, month, quarter and year bounds.
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                2, todayCal.getTime(), dayCal.getTime());
        }
        else if (selectedItem.equals(DATE_STARTS_THIS_WEEK))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                2, weekCal.getTime(), weekCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_STARTS_THIS_MONTH))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                2, monthCal.getTime(), monthCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_STARTS_THIS_QUARTER))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                2, quarterCal.getTime(), quarterCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_STARTS_THIS_YEAR))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                2, yearCal.getTime(), yearCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_ENDS_TODAY))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                3, todayCal.getTime(), dayCal.getTime());
        }
        else if (selectedItem.equals(DATE_ENDS_THIS_WEEK))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                3, weekCal.getTime(), weekCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_ENDS_THIS_MONTH))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                3, monthCal.getTime(), monthCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_ENDS_THIS_QUARTER))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                3, quarterCal.getTime(), quarterCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_ENDS_THIS_YEAR))
        {
            selectedCriteria = com.brabeza.DateFieldCriteria.create(
                3, yearCal.getTime(), yearCalEnd.getTime());
        }
        else if (selectedItem.equals(DATE_ACTIVE_TODAY))
        {
            // Each "active" preset chooses between fixed and relative criteria by the absolute
            // flag, using the same bounds as the matching "starts" and "ends" presets.
            Date start = todayCal.getTime();
            Date end = dayCal.getTime();

            if (absolute)
            {
                selectedCriteria = com.brabeza.DateRangeCriteria.create(start, end);
            }
            else
            {
                selectedCriteria = com.brabeza.RelativeDateCriteria.create(start, end);
            }
        }
        else if (selectedItem.equals(DATE_ACTIVE_THIS_WEEK))
        {
            Date start = weekCal.getTime();
            Date end = weekCalEnd.getTime();

            if (absolute)
            {
                selectedCriteria = com.brabeza.DateRangeCriteria.create(start, end);
            }
            else
            {
                selectedCriteria = com.brabeza.RelativeDateCriteria.create(start, end);
            }
        }
        else if (selectedItem.equals(DATE_ACTIVE_THIS_MONTH))
        {
            Date start = monthCal.getTime();
            Date end = monthCalEnd.getTime();

            if (absolute)
            {
                selectedCriteria = com.brabeza.DateRangeCriteria.create(start, end);
            }
            else
            {
                selectedCriteria = com.brabeza.RelativeDateCriteria.create(start, end);
            }
        }
        else if (selectedItem.equals(DATE_ACTIVE_THIS_QUARTER))
        {
            Date start = quarterCal.getTime();
            Date end = quarterCalEnd.getTime();

            if (absolute)
            {
                selectedCriteria = com.brabeza.DateRangeCriteria.create(start, end);
            }
            else
            {
                selectedCriteria = com.brabeza.RelativeDateCriteria.create(start, end);
            }
        }
        else if (selectedItem.equals(DATE_ACTIVE_THIS_YEAR))
        {
            Date start = yearCal.getTime();
            Date end = yearCalEnd.getTime();

            if (absolute)
            {
                selectedCriteria = com.brabeza.DateRangeCriteria.create(start, end);
            }
            else
            {
                selectedCriteria = com.brabeza.RelativeDateCriteria.create(start, end);
            }
        }
        else if (selectedItem.equals(DATE_ACTIVE_ON_DAY))
        {
            // Single-day choice: a cancelled dialog restores the previous index, while an accepted
            // dialog with no date leaves the criteria null, so the default criteria are stored.
            DateDialog.show(SPVFrame.mainFrame, DateKind.DATE);

            if (DateDialog.getResult() != 1)
            {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }

            Date date = DateDialog.getDate();
            if (date != null)
            {
                selectedCriteria = com.brabeza.DayCriteria.create(date);
            }
        }
        else if (selectedItem.equals(DATE_WITHIN_RANGE))
        {
            // Unlike DATE_ACTIVE_IN_RANGE, a cancelled dialog here does not restore the combo
            // index; it falls through with null criteria and stores the default.
            DateRangeDialog.show(SPVFrame.mainFrame);

            if (1 == DateRangeDialog.getResult())
            {
                selectedCriteria = com.brabeza.DateSpanCriteria.create(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
            }
        }
        else if (selectedItem.equals(DATE_PAST))
        {
            // These presets take no bounds from this method; the criteria classes build them
            // themselves.
            selectedCriteria = com.brabeza.PastCriteria.create();
        }
        else if (selectedItem.equals(DATE_FUTURE))
        {
            selectedCriteria = com.brabeza.FutureCriteria.create();
        }
        else if (selectedItem.equals(DATE_NEXT_7_DAYS))
        {
            selectedCriteria = com.brabeza.Next7DaysCriteria.create();
        }
        else if (selectedItem.equals(DATE_LAST_7_DAYS))
        {
            selectedCriteria = com.brabeza.Last7DaysCriteria.create();
        }
        else if (selectedItem.equals(DATE_NEXT_30_DAYS))
        {
            selectedCriteria = com.brabeza.Next30DaysCriteria.create();
        }
        else if (selectedItem.equals(DATE_LAST_30_DAYS))
        {
            selectedCriteria = com.brabeza.Last30DaysCriteria.create();
        }

        // Reached by every branch that did not return, including an unmatched item, which leaves
        // the criteria null.
        lastDateIndex = dateCombo.getSelectedIndex();
        updateField(FilterField.DATE, selectedCriteria);
    }

    public JComboBox getDateCombo()
    {
        return dateCombo;
    }

    public JComboBox getLevelCombo()
    {
        return levelCombo;
    }

    public JComboBox getResourceCombo()
    {
        return resourceCombo;
    }

    public JComboBox getStatusCombo()
    {
        return statusCombo;
    }

    public JComboBox getTypeCombo()
    {
        return typeCombo;
    }

    /**
     * Reports the embedded flag rather than the component's own visibility state.
     */
    @Override
    public boolean isVisible()
    {
        return embedded;
    }

    /**
     * Enables or disables each child component first, then the toolbar itself.
     */
    @Override
    public void setEnabled(boolean enable)
    {
        int guard = guardValue;
        Component[] comps = getComponents();

        for (Component comp : comps)
        {
            comp.setEnabled(enable);
            if (guard != 0) {return;}
        }
        super.setEnabled(enable);
    }

    /**
     * Index 0 is the "any" entry in every combo; the stored query is dropped as well.
     */
    public void reset()
    {
        statusCombo.setSelectedIndex(0);
        typeCombo.setSelectedIndex(0);
        dateCombo.setSelectedIndex(0);
        levelCombo.setSelectedIndex(0);
        resourceCombo.setSelectedIndex(0);
        currentQuery = null;
    }

    /**
     * Returns the live list rather than a copy, so the caller sees later updates and its own
     * changes affect this toolbar.
     */
    public ArrayList<String> getSelectedValues()
    {
        return filterValues;
    }

    /**
     * A string starting with the group prefix and a space names a group: the remainder is resolved
     * against the document. Any other string is treated as resource criteria. For example,
     * "<prefix> Team" passes "Team" to GroupCriteria. This matches the entries populateResources
     * adds to the resource combo.
     */
    LinkedList<com.brabeza.Criterion> parseCriteria(String criteria)
    {
        String groupPrefix = LabelDecoder.decode(labels[1]) + " ";
        LinkedList<com.brabeza.Criterion> list;

        if (criteria.startsWith(groupPrefix))
        {
            list = com.brabeza.GroupCriteria.create(
                criteria.substring(groupPrefix.length()),
                SPVFrame.getDocument());
            if (guardValue == 0)
            {
                return list;
            }
        }

        list = com.brabeza.ResourceCriteria.create(criteria);
        return list;
    }

    public FilterState getFilter()
    {
        return filter;
    }

    /**
     * The order here defines which slot belongs to which FilterField ordinal.
     */
    private void resetValues()
    {
        filterValues.clear();
        filterValues.add(STATUS_ANY);
        filterValues.add(TYPE_ANY);
        filterValues.add(DATE_ANY);
        filterValues.add(LEVEL_ANY);
        filterValues.add(RESOURCE_ANY);
    }

    /**
     * Does nothing while the filter lock is held. Otherwise it adopts the given filter and drives
     * the combos to match it, with updating set so any updateField call made meanwhile only stores
     * a slot value and does not rebuild, publish or notify.
     */
    public void setFilter(FilterState filter)
    {
        if (FilterLock.isLocked()) return;

        this.filter = filter;

        // Disable filtering while updating to ensure notifications are not sent
        updating = true;
        // A description containing the marker label turns the incoming filter into a fresh one:
        // empty name and all slots back to their "any" values.
        if (this.filter.getDescription().contains(
            LabelDecoder.decode(labels[4])))
        {
            this.filter.setName("");
            resetValues();
            this.filter.setValues(filterValues);
        }

        boolean resetAll = filter.isCleared();

        // A cleared filter moves every combo to its "any" entry at index 0.
        if (resetAll)
        {
            getStatusCombo().setSelectedIndex(0);
            getTypeCombo().setSelectedIndex(0);
            getDateCombo().setSelectedIndex(0);
            getLevelCombo().setSelectedIndex(0);
            getResourceCombo().setSelectedIndex(0);
        }
        if (!resetAll || guardValue != 0)
        {
            // Each combo gets the stored value for its slot; a non-editable JComboBox ignores a
            // value that is not in its list, so an unknown value leaves that selection unchanged.
            ArrayList<String> candidates = filter.getValues();
            getStatusCombo().setSelectedItem(candidates.get(FilterField.STATUS.ordinal()));
            getTypeCombo().setSelectedItem(candidates.get(FilterField.TYPE.ordinal()));
            getDateCombo().setSelectedItem(candidates.get(FilterField.DATE.ordinal()));
            getLevelCombo().setSelectedItem(candidates.get(FilterField.LEVEL.ordinal()));
            getResourceCombo().setSelectedItem(candidates.get(FilterField.RESOURCE.ordinal()));
            filterValues.clear();
            filterValues.addAll(candidates);
        }

        updating = false;
    }

    public void refreshValues()
    {
        com.brabeza.SettingsState settings = SPVFrame.getDocument();

        filterValues.set(FilterField.STATUS.ordinal(), settings.toFilterValue(criteria));
        filterValues.set(FilterField.TYPE.ordinal(), settings.toFilterValue(criteria));
        filterValues.set(FilterField.DATE.ordinal(), settings.toFilterValue(criteria));
        filterValues.set(FilterField.LEVEL.ordinal(), settings.toFilterValue(criteria));
        filterValues.set(FilterField.RESOURCE.ordinal(), settings.toFilterValue(criteria));
    }

    /**
     * Rebuilds both lists; the level list comes first.
     */
    public void setLevelCount(int count)
    {
        populateLevels(count);
        populateResources();
    }

    /**
     * Refills the level combo with the "any" and lowest entries followed by the numbers 1 to
     * count. For example, count 3 gives five entries ending "1", "2", "3"; a count of 0 or less
     * leaves just the first two.
     */
    private void populateLevels(int count)
    {
        int guard = guardValue;
        JComboBox combo = getLevelCombo();
        combo.removeAllItems();
        combo.addItem(LEVEL_ANY);
        combo.addItem(LEVEL_LOWEST);

        for (int i = 1; i <= count; ++i)
        {
            combo.addItem(String.valueOf(i));
            if (guard != 0) {break;}
        }
    }

    /**
     * Rebuilds the resource combo: "any" first, then resource names in sorted order, then one
     * prefixed entry per group in the document's order. If reading the resources throws an
     * Exception, it logs and returns, leaving the combo as it was.
     */
    private void populateResources()
    {
        int guard = guardValue;
        LinkedList<com.brabeza.Resource> resources = null;

        try
        {
            resources = SPVFrame.getDocument().getResources();
        }
        catch (OutOfMemoryError oome)
        {
            throw oome;
        }
        catch (Exception ex)
        {
            Logger.error(labels[3]);
            return;
        }

        LinkedList<String> names = new LinkedList<>();
        for (com.brabeza.Resource resource: resources)
        {
            String name =  resource.getName();
            if (guard != 0) {break;}

            // Null and empty names are skipped, so they never appear as choices.
            if (name != null && name.length() > 0)
            {
                names.add(name);
            }
        }

        // Natural String order, which is case-sensitive: uppercase names sort before lowercase
        // ones.
        Collections.sort(names);

        JComboBox combo = getResourceCombo();
        combo.removeAllItems();
        combo.addItem(RESOURCE_ANY);

        for (String resource: names)
        {
            combo.addItem(resource);
            if (guard != 0) {break;}
        }

        String groupPrefix = LabelDecoder.decode(
            labels[1]) + " ";
        // Group entries carry the same prefix and space that parseCriteria strips, so a selected
        // group resolves back to GroupCriteria.
        for (String candidate: SPVFrame.getDocument().getGroupNames())
        {
            combo.addItem(groupPrefix + candidate);
            if (guard != 0) {break;}
        }
    }

    /**
     * No-op; the toolbar does not react to the filter being cleared.
     */
    public void onFilterCleared()
    {
    }

    /**
     * No-op; the toolbar does not react to a filter reset.
     */
    public void onFilterReset()
    {
    }

    /**
     * Acts only on a non-empty candidate list, and rebuilds levels only when a change source was
     * supplied; suppressEvents is raised around the rebuild.
     */
    public void onCriteriaChanged(com.brabeza.Item item, List<com.brabeza.Item> candidates)
    {
        if ((candidates != null) && (candidates.size() > 0))
        {
            suppressEvents = true;

            if (null != changeSource)
            {
                populateLevels(changeSource.getLevelCount());
            }

            suppressEvents = false;
        }
    }

    /**
     * Acts only on a non-empty resource list; the combo is rebuilt from the document, not from the
     * list passed in.
     */
    public void onResourcesChanged(List<com.brabeza.Resource> resources)
    {
        if ((resources != null) && (resources.size() > 0))
        {
            suppressEvents = true;
            populateResources();
            suppressEvents = false;
        }
    }

    // Support for unscrambling
    private static char[] unscrambleChars(String s)
    {
        // toCharArray returns a fresh array, which unscrambleString then modifies in place.
        char[] chars = s.toCharArray();
        // Single-character strings carry an extra mask on their only character
        if (chars.length == 1)
        {
            chars[0] ^= '\t';
        }
        return chars;
    }

    private static String unscrambleString(char[] chars)
    {
        // Each char is XORed with one of five mask chars chosen by its position modulo 5. For
        // example, index 7 gives j = 2 and the mask 'N'. Because XOR undoes itself, applying the
        // same pass twice restores the input.
        for (int i = 0; i < chars.length; ++i)
        {
            char c = chars[i];
            int j = i % 5;
            chars[i] = (char)(c ^ (
                j == 0 ? '\u001b' :
                    (
                        j == 1 ? 'r' :
                            (
                                j == 2 ? 'N' :
                                    (
                                        j == 3 ? 'i' : '\t'
                                    )
                            )
                    )
            ));
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public static int guardValue;
    /**
     * Runs once when the class initializes, after the labels array, since static initializers run
     * in textual order. It assigns every blank final constant by running the two char steps and
     * then LabelDecoder.
     */
    static
    {
        STATUS_ANY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\0347Izo\023:\034z")));
        TYPE_ANY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\0347I}b\002+")));
        DATE_ANY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\0347Imz\006+")));
        LEVEL_ANY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\0347Ie~\004+\005")));
        RESOURCE_ANY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\0347I{~\001!\034{x\027")));
        DATE_STARTS_THIS_WEEK = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("H\006/\033}hR:\001`hR9\014lp")));
        DATE_ENDS_THIS_WEEK = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("^\034*\032)o\032'\032)l\027+\002")));
        DATE_STARTS_THIS_MONTH = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("H\006/\033}hR:\001`hR#\006go\032")));
        DATE_ENDS_THIS_MONTH = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("^\034*\032)o\032'\032)v\035 \035a")));
        DATE_STARTS_TODAY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("H\006/\033}hR:\006mz\013")));
        DATE_ENDS_TODAY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("^\034*\032)o\035*\010p")));
        DATE_STARTS_THIS_QUARTER = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("H\006/\033}hR:\001`hR?\034hi\006+\033")));
        DATE_ENDS_THIS_QUARTER = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("^\034*\032)o\032'\032)j\007/\033}~\000")));
        DATE_STARTS_THIS_YEAR = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("H\006/\033}hR:\001`hR7\014hi")));
        DATE_ENDS_THIS_YEAR = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("^\034*\032)o\032'\032)b\027/\033")));
        DATE_ACTIVE_TODAY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R:\006mz\013")));
        DATE_ACTIVE_THIS_WEEK = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R:\001`hR9\014lp")));
        DATE_ACTIVE_THIS_MONTH = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R:\001`hR#\006go\032")));
        DATE_ACTIVE_THIS_QUARTER = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R:\001`hR?\034hi\006+\033")));
        DATE_ACTIVE_THIS_YEAR = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R:\001`hR7\014hi")));
        DATE_LAST_30_DAYS = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R'\007)o\032+Iez\001:I:+R*\010ph")));
        DATE_ACTIVE_IN_RANGE = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R,\014}l\027+\007)\177\023:\014z5\\`")));
        DATE_ACTIVE_ON_DAY = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R!\007)zR*\010}~\\`G")));
        DATE_WITHIN_RANGE = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("L\032!\005ebR,\014}l\027+\007)\177\023:\014z5\\`")));
        DATE_PAST = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("]\033 \000zs\027*Ik~\024!\033l;\006!\015hb")));
        DATE_FUTURE = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("H\006/\033}r\034)Ih}\006+\033)o\035*\010p")));
        DATE_NEXT_7_DAYS = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R'\007)o\032+Ig~\012:I>;\026/\020z")));
        DATE_LAST_7_DAYS = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R'\007)o\032+Iez\001:I>;\026/\020z")));
        DATE_NEXT_30_DAYS = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R'\007)o\032+Ig~\012:I:+R*\010ph")));
        STATUS_OPTION_4 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("T\034n\001fw\026")));
        STATUS_OPTION_3 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("X\035#\031e~\006+\015")));
        STATUS_OPTION_1 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("U\035:Izo\023<\035l\177")));
        STATUS_OPTION_2 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("R\034n\031{t\025<\014zh")));
        STATUS_OPTION_7 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("K\036/\007g~\026")));
        STATUS_OPTION_6 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("W\023:\014")));
        STATUS_OPTION_5 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("X\023 \012lw\036+\015")));
        TYPE_OPTION_3 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("H\007#\004hi\013")));
        TYPE_OPTION_1 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("O\023=\002")));
        TYPE_OPTION_2 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("V\033\"\014zo\035 \014")));
        TYPE_OPTION_4 = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("K\032/\032l")));
        DATE_PRESET_V = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R'\007)o\032+Ig~\012:I0+R*\010ph")));
        DATE_PRESET_W = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R'\007)o\032+Iez\001:I0+R*\010ph")));
        DATE_PRESET_X = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("Z\021:\000\177~R:\001`hR7\014hi")));
        LEVEL_LOWEST = LabelDecoder.decode(
            unscrambleString(
                unscrambleChars("W\0359\014zoR\"\014\177~\036")));
    }
}
