package com.brabeza.spv;

import com.brabeza.SettingsState;

/**
 * Takes the settings of an opened document.
 */
public interface SettingsApplier {
    void loadSettings(SettingsState settings);
}
