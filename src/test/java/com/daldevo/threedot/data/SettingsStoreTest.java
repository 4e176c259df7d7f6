/*
 * Checks that a fresh settings store reports its defaults, and that values set through one store
 * are read back by a second store on the same application context.
 */
package com.daldevo.threedot.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    @Test
    public void startsFromDefaultsAndKeepsSettingsAcrossANewStore() {
        Context context = RuntimeEnvironment.getApplication();
        DataStore first = new SettingsStore(context);
        // A delta of 0 works because the same float values are stored and returned unchanged.
        assertEquals(1f, first.getMusicVolume(), 0f);
        assertEquals(1f, first.getSoundVolume(), 0f);
        assertEquals(0.5f, first.getSensitivityX(), 0f);
        assertEquals(0.5f, first.getSensitivityY(), 0f);
        assertEquals(0, first.getUnlockedLevel());

        first.setMusicVolume(0.25f);
        first.setSoundVolume(0.75f);
        first.setSensitivityX(0.1f);
        first.setSensitivityY(0.9f);
        first.setUnlockedLevel(2);

        // A new instance holds no state of its own, so these reads can only come from the
        // preferences file.
        DataStore second = new SettingsStore(context);
        assertEquals(0.25f, second.getMusicVolume(), 0f);
        assertEquals(0.75f, second.getSoundVolume(), 0f);
        assertEquals(0.1f, second.getSensitivityX(), 0f);
        assertEquals(0.9f, second.getSensitivityY(), 0f);
        assertEquals(2, second.getUnlockedLevel());
    }
}
