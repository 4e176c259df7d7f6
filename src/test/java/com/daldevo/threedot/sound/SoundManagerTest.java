/*
 * Checks that SoundManager plays sounds by the name they were loaded under. With two raw resources
 * loaded and only "click" played, Robolectric's shadow of the private SoundPool, reached through
 * reflection, reports the first resource as played and the second as not.
 */
package com.daldevo.threedot.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.SoundPool;

import com.shoot.yourself.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    @Test
    public void playsTheRawSoundLoadedUnderItsName() throws Exception {
        SoundManager sounds = new SoundManager(Robolectric.buildActivity(Activity.class).setup().get());
        sounds.setVolume(1f);
        sounds.load("click", R.raw.click);
        sounds.load("boom", R.raw.boom);
        sounds.play("click");

        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = Shadows.shadowOf((SoundPool) field.get(sounds));
        assertTrue(pool.wasResourcePlayed(R.raw.click));
        assertFalse(pool.wasResourcePlayed(R.raw.boom));
    }
}
