package com.brabeza.spv;

/**
 * Whether filter changes are held back from the workspace, as while the window fills the filter lists.
 */
public class SyncState {
    private static boolean suspended = false;

    public static boolean isSuspended() {
        return suspended;
    }

    public static void setSuspended(boolean value) {
        suspended = value;
    }
}
