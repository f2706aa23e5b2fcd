package com.brabeza.spv;

/**
 * Listens to the configuration values of {@link PropertyStore}.
 */
public interface Listener {
}
