package com.brabeza.spv;

/**
 * The key check each licence type takes, by the type's ordinal: 1 and 2 a key with a code,
 * 3 a key alone, 4 and 5 a key checked online.
 */
public class LicenseTypeSwitch {
    public static final int[] cases = {1, 2, 3, 4, 5};
}
