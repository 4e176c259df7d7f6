package com.daldevo.threedot.data;

/**
 * The player's settings: music and sound volume, tilt sensitivity on each axis (all 0..1, as the
 * settings sliders give them) and the highest unlocked level.
 */
public interface DataStore {
    float getMusicVolume();

    void setMusicVolume(float volume);

    float getSoundVolume();

    void setSoundVolume(float volume);

    float getSensitivityX();

    void setSensitivityX(float sensitivity);

    float getSensitivityY();

    void setSensitivityY(float sensitivity);

    /**
     * Neither this interface nor its setters check ranges, so callers must keep values within 0..1
     * and valid levels.
     */
    int getUnlockedLevel();

    void setUnlockedLevel(int level);
}
