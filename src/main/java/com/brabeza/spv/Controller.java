package com.brabeza.spv;

/**
 * Keeps the selection dialog it serves.
 */
public class Controller {
    private final SelectionDialog dialog;

    public Controller(SelectionDialog dialog) {
        this.dialog = dialog;
    }
}
