package com.brabeza.spv;

/**
 * Whether filter toolbars must keep their filter; nothing locks them, so it stays false.
 */
public class FilterLock {
    private static boolean locked = false;

    public static boolean isLocked() {
        return locked;
    }
}
