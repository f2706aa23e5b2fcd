package com.brabeza.spv;

/**
 * Stand-in for the licence service's answer to a licence status, which is not rebuilt: it reports
 * the status and grants nothing.
 */
public class StatusChecker {
    public static boolean handle(int status) {
        switch (status) {
            case 1:
                Logger.warn("No licence file was found");
                break;
            case 2:
                Logger.warn("The licence does not allow this");
                break;
            case 3:
                Logger.warn("The licence has expired");
                break;
            case 4:
                Logger.warn("This copy is a trial");
                break;
            case 7:
                Logger.warn("The licence is disabled");
                break;
            default:
                Logger.warn("Licence status " + status);
                break;
        }
        return false;
    }
}
