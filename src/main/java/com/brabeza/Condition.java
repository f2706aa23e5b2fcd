package com.brabeza;

/**
 * How a criterion compares a task's field with its values.
 */
public enum Condition {
    IS_ANY_VALUE, EQUALS, CONTAINS, BETWEEN, ON_OR_BEFORE, ON_OR_AFTER
}
