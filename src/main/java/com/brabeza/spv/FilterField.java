package com.brabeza.spv;

/**
 * The fields of a filter, in the order of its values.
 */
public enum FilterField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
