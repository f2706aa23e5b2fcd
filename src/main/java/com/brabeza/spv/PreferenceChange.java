package com.brabeza.spv;

/**
 * A guard that nothing sets; it stays false.
 */
public class PreferenceChange {
    public static boolean active = false;
}
