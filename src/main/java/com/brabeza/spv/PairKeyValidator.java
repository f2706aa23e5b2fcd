package com.brabeza.spv;

/**
 * Stand-in for the licence service's check of a key with its code, which is not rebuilt: it accepts no key.
 */
public class PairKeyValidator {
    public boolean validate(String key, String code) {
        return false;
    }
}
