package com.brabeza.spv;

/**
 * A guard that nothing sets; it stays false.
 */
public class Flags {
    public static boolean enabled = false;
}
