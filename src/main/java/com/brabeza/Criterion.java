package com.brabeza;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.brabeza.spv.CalendarUtil;

/**
 * One condition on a field of a task (see {@link Item} for the field indexes). A list of criteria
 * is read from left to right, each joined to what comes before it by "and" or by "or". On the date
 * fields a whole number stands for a day counted from today, so a kept criterion moves with the date.
 */
public class Criterion {
    private final int field;
    private final Condition condition;
    private final Object value;
    private final Object value2;
    private final boolean and;

    public Criterion(int field, Condition condition, Object value, Object value2, boolean and) {
        this.field = field;
        this.condition = condition;
        this.value = value;
        this.value2 = value2;
        this.and = and;
    }

    public int getField() {
        return field;
    }

    public Condition getCondition() {
        return condition;
    }

    public Object getValue() {
        return value;
    }

    public Object getValue2() {
        return value2;
    }

    public boolean isAnd() {
        return and;
    }

    public boolean matches(Item item) {
        Object actual = item.getValue(field);
        switch (condition) {
            case IS_ANY_VALUE:
                return true;
            case EQUALS:
                return value != null && value.equals(actual);
            case CONTAINS:
                return actual instanceof Collection && ((Collection<?>) actual).contains(value);
            case BETWEEN:
                return actual != null && !((Date) actual).before(toDate(value, false))
                    && !((Date) actual).after(toDate(value2, true));
            case ON_OR_BEFORE:
                return actual != null && !((Date) actual).after(toDate(value, true));
            default:
                return actual != null && !((Date) actual).before(toDate(value, false));
        }
    }

    /**
     * Whether the item meets the whole list; an empty list restricts nothing.
     */
    public static boolean meets(List<Criterion> criteria, Item item) {
        if (criteria == null || criteria.isEmpty()) {
            return true;
        }
        boolean result = criteria.get(0).matches(item);
        for (Criterion criterion : criteria.subList(1, criteria.size())) {
            boolean matched = criterion.matches(item);
            result = criterion.and ? result && matched : result || matched;
        }
        return result;
    }

    // A date as given, or a day counted from today: its first moment, or with end its last second
    private static Date toDate(Object bound, boolean end) {
        if (bound instanceof Date) {
            return (Date) bound;
        }
        Calendar cal = today();
        cal.add(Calendar.DAY_OF_YEAR, (Integer) bound + (end ? 1 : 0));
        if (end) {
            cal.add(Calendar.SECOND, -1);
        }
        return cal.getTime();
    }

    static Calendar today() {
        Calendar cal = Calendar.getInstance();
        CalendarUtil.truncate(cal, false);
        return cal;
    }

    static int daysFromToday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        CalendarUtil.truncate(cal, false);
        return (int) Math.round((cal.getTimeInMillis() - today().getTimeInMillis()) / 86400000.0);
    }
}
