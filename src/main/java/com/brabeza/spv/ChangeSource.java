package com.brabeza.spv;

/**
 * Tells how many outline levels the tasks have.
 */
public interface ChangeSource {
    int getLevelCount();
}
