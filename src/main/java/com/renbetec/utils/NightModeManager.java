/*
 * Eagerly created singleton holding the night-mode setting: construction reads the stored value,
 * mirrors it into FeatureFlags.flagOne and applies it through AppCompatDelegate. setNightMode
 * updates all three, persists the value and posts a NightModeEvent on the default EventBus.
 */
package com.renbetec.utils;

import android.support.v7.app.AppCompatDelegate;

import com.renbetec.activity.FeatureFlags;

import org.greenrobot.eventbus.EventBus;

public class NightModeManager {
    private static NightModeManager instance = new NightModeManager();

    private boolean nightModeEnabled;

    public static class NightModeEvent {
        private boolean nightMode;

        public NightModeEvent(boolean b) {
            nightMode = b;
        }
    }

    public static NightModeManager getInstance() {
        return instance;
    }

    private NightModeManager() {
        // The stored value is inverted: 0 means night mode on, and any other value, including the
        // default 1 when nothing is stored, means off.
        nightModeEnabled = ConfigUtils.getIntOrDefault("user_config", "night_theme", 1) == 0;
        FeatureFlags.flagOne = nightModeEnabled;

        // Set night mode
        AppCompatDelegate.setDefaultNightMode(nightModeEnabled ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public void setNightMode(boolean b) {
        nightModeEnabled = b;
        FeatureFlags.flagOne = b;
        ConfigUtils.putString("user_config", "night_theme", b ? "0" : "1");

        // Set night mode
        AppCompatDelegate.setDefaultNightMode(nightModeEnabled ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        EventBus.getDefault().post(new NightModeEvent(b));
    }

    public boolean isNightMode() {
        return nightModeEnabled;
    }
}
