package com.brabeza.spv;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for the program's hidden label lookup, which is not rebuilt here: a label is returned as given.
 */
public class LabelDecoder {
    /** The date separators the preferences offer. */
    public static final Vector<String> separators = new Vector<>(Arrays.asList("/", "-", "."));

    public static String decode(String label) {
        return label;
    }
}
