/*
 * Checks ZzzloadActivity's hand-over. Once created, it starts ZzzmainActivity and finishes itself
 * after exactly two seconds of main-looper time: at 1999 ms nothing has started and it is not
 * finishing, and one more millisecond brings both. peekNextStartedActivity looks without taking
 * the intent, so the later get still finds it.
 */
package com.sysario.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzzloadActivityTest {
    @Test
    public void splashHandsOverToTheMainScreenAfterTwoSeconds() {
        ZzzloadActivity splash = Robolectric.buildActivity(ZzzloadActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ZzzmainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
