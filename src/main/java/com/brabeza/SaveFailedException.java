package com.brabeza;

/**
 * Thrown when a document cannot be written.
 */
public class SaveFailedException extends Exception {
    public SaveFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
