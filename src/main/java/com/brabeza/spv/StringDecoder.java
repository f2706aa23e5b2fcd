package com.brabeza.spv;

import java.io.File;

/**
 * String helpers shared by the program.
 */
public class StringDecoder {
    public static final String SEPARATOR = File.separator;

    /** A guard that nothing sets; it stays false. */
    public static boolean controlFlag = false;

    /** The index of the value in the array, or -1. */
    public static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static String localize(String text) {
        return LabelDecoder.decode(text);
    }
}
