package com.brabeza.spv;

/**
 * The program's log, one line on standard error, and the main window's status line.
 * Levels: 10 information, 20 warning, 30 error.
 */
public class Logger {
    public static void log(int level, String message) {
        String name = level >= 30 ? "ERROR" : level >= 20 ? "WARNING" : "INFO";
        System.err.println("[" + name + "] " + message);
    }

    public static void info(String message) {
        log(10, message);
    }

    public static void warn(String message) {
        log(20, message);
    }

    public static void error(String message) {
        log(30, message);
    }

    /** Shows the message in the main window's status line and logs it. */
    public static void status(String message) {
        report(10, message);
    }

    public static void report(int level, String message) {
        log(level, message);
        if (SPVFrame.mainFrame != null) {
            SPVFrame.mainFrame.setStatus(message);
        }
    }
}
