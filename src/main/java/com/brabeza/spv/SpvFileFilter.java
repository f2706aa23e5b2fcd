package com.brabeza.spv;

/**
 * Shows folders and schedule documents (.spv).
 */
public class SpvFileFilter extends ExtensionFilter {
    public SpvFileFilter() {
        super(".spv", "Schedules (*.spv)");
    }
}
