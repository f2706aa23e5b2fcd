package com.brabeza.spv;

/**
 * The program's log under another name: it writes through {@link Logger}.
 */
public class MessageLog {
    public static void log(String message) {
        Logger.info(message);
    }

    public static void log(int level, String message) {
        Logger.log(level, message);
    }

    public static void error(String message) {
        Logger.log(30, message);
    }
}
