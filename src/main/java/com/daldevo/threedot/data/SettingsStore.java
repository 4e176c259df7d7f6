/*
 * Persists the player's settings in one private shared-preferences file named by PREFS_NAME, with
 * a getter and a setter per key. A key that was never written reads as its default: 1.0 for both
 * volumes, 0.5 for both sensitivities and 0 for the unlocked level.
 */
package com.daldevo.threedot.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the settings in the app's shared preferences, so they hold across restarts; each setter
 * writes through at once.
 */
public final class SettingsStore implements DataStore {
    private static final String PREFS_NAME = "settings";
    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        // Every instance built on the same context opens the same file, so a new store sees what
        // an earlier one wrote.
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public float getMusicVolume() { return prefs.getFloat("musicVolume", 1.0f); }

    /**
     * commit writes synchronously before returning, so a store created right afterwards already
     * reads the new value.
     */
    public void setMusicVolume(float volume) { prefs.edit().putFloat("musicVolume", volume).commit(); }

    public float getSoundVolume() { return prefs.getFloat("soundVolume", 1.0f); }

    public void setSoundVolume(float volume) { prefs.edit().putFloat("soundVolume", volume).commit(); }

    public float getSensitivityX() { return prefs.getFloat("sensitivityX", 0.5f); }

    public void setSensitivityX(float sensitivity) { prefs.edit().putFloat("sensitivityX", sensitivity).commit(); }

    public float getSensitivityY() { return prefs.getFloat("sensitivityY", 0.5f); }

    public void setSensitivityY(float sensitivity) { prefs.edit().putFloat("sensitivityY", sensitivity).commit(); }

    public int getUnlockedLevel() { return prefs.getInt("unlockedLevel", 0); }

    public void setUnlockedLevel(int level) { prefs.edit().putInt("unlockedLevel", level).commit(); }
}
