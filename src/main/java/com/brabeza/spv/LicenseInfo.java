package com.brabeza.spv;

/**
 * Stand-in for the licence service's account of this copy, which is not rebuilt: it knows no
 * licence, so the copy counts as a trial.
 */
public class LicenseInfo {
    public enum Type { PERSONAL, BUSINESS, SITE, SUBSCRIPTION, TRIAL }

    public Type getType() {
        return Type.TRIAL;
    }
}
