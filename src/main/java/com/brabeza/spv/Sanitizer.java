package com.brabeza.spv;

/**
 * Makes a string safe as a file name.
 */
public class Sanitizer {
    public static String sanitize(String text) {
        return text.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
