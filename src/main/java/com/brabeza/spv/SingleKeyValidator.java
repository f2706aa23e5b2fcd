package com.brabeza.spv;

/**
 * Stand-in for the licence service's check of a key, which is not rebuilt: it accepts no key.
 */
public class SingleKeyValidator {
    public boolean validate(String key) {
        return false;
    }
}
