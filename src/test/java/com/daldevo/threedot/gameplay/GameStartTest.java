/*
 * Drives GameActivity through GameHost to check start-up, backgrounding and shutdown. The first
 * test seeds settings and a score file before launch, then watches the splash and the main menu
 * with those values applied. The second pauses and resumes in the middle of a run and recreates
 * the GL surface. The third checks that the frame timer is cancelled on destroy.
 */
package com.daldevo.threedot.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import com.daldevo.threedot.GameActivity;
import com.daldevo.threedot.data.SettingsStore;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.shader.ShaderProgram;
import com.daldevo.threedot.texture.Texture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /** Loading draws the splash, then the main menu shows, with the stored settings and scores read. */
    @Test
    public void loadingDrawsTheSplashThenTheMainMenuWithStoredSettingsAndScores() throws Exception {
        // Settings are written before the activity exists, so the game can only show them by
        // reading the preferences while it loads.
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore settings = new SettingsStore(app);
        settings.setMusicVolume(0.25f);
        settings.setSoundVolume(0.75f);
        settings.setSensitivityX(0.1f);
        settings.setSensitivityY(0.9f);
        settings.setUnlockedLevel(2);
        // Ragged rows: mode 0 has two scores, mode 1 none and mode 2 one; list pads each to five
        // with 0.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "scores.json"));
        out.write("[[900,500],[],[70]]".getBytes("UTF-8"));
        out.close();

        GameHost host = new GameHost();
        host.attach(Robolectric.buildActivity(GameActivity.class));
        host.activity.running = false; // holds the loader back, so the splash stays
        // attach and setup are called by hand instead of GameHost.start, because start would wait
        // for the main menu, which the held loader never reaches.
        host.controller.setup();
        host.surface();
        // 100 ms of clock is seven frames, at t = 0, 16, ..., 96.
        host.run(100);
        // state is private and read by reflection; it must hold 1 while the splash shows and 3
        // once the menu has settled.
        assertEquals(1, GameHost.field(host.renderer, host.renderer.getClass(), "state"));
        // The splash atlas is the last texture bound, so the splash is what those frames drew.
        assertEquals(host.game.sceneGraph.getAtlas("splash.png").textureId, Texture.boundId);
        assertNull(host.top());

        host.activity.running = true;
        // until sleeps real time between frames while the menu manager is null, which gives the
        // loading thread time to run.
        host.until(() -> host.top() != null, 20000);
        host.settle();
        assertSame(host.game.mainMenu, host.top());
        assertEquals(3, GameHost.field(host.renderer, host.renderer.getClass(), "state"));

        // The music volume shows up as the player's left channel volume.
        assertEquals(0.25f, shadowOf(host.game.musicPlayer.player).getLeftVolume(), 0f);
        // The sound player's volume is private, so it is read by reflection and unboxed from
        // Float.
        assertEquals(0.75f, (Float) GameHost.field(host.game.soundPlayer, host.game.soundPlayer.getClass(), "volume"), 0f);
        assertEquals(0.1f, host.game.scaleX, 0f);
        assertEquals(0.9f, host.game.scaleY, 0f);
        assertEquals(2, host.game.getUnlockedLevel());
        // list(0) is [900, 500] padded to five; mode 1's empty row is not checked.
        assertEquals(Arrays.asList(900, 500, 0, 0, 0), host.activity.storage.list(0));
        assertEquals(Arrays.asList(70, 0, 0, 0, 0), host.activity.storage.list(2));
    }

    /**
     * Going to the background during play opens the pause menu and stops the music; coming back
     * plays it again with play still frozen, and the new GL surface uploads every texture again.
     */
    @Test
    public void backgroundDuringPlayPausesSilencesAndComesBackWithNewTextures() {
        GameHost host = GameHost.start();
        // Start, Classic and then the regular grip reach the HUD, so play has begun.
        host.tap(host.game.startButton);
        host.tap(host.game.classicButton);
        host.tap(host.game.modeHelpScreen.regularButton);
        assertSame(host.game.hudMenu, host.top());
        // A second of frames lets the music start.
        host.run(1000);
        MediaPlayer music = host.game.musicPlayer.player;
        assertTrue(music.isPlaying());

        // After onPause and half a second of frames, the HUD is hiding and the player is released:
        // its shadow is in END and the field is nulled.
        host.controller.pause();
        host.run(500);
        assertTrue(host.game.hudMenu.isHiding());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertNull(host.game.musicPlayer.player);

        // Resume builds a fresh player on the in-play track, dafretfunk, and it is already
        // playing.
        host.controller.resume();
        music = host.game.musicPlayer.player;
        assertTrue(music.isPlaying());
        assertEquals(com.shoot.yourself.R.raw.dafretfunk, host.game.musicPlayer.streamId);

        // Texture ids are recorded before the surface is recreated, keyed by the texture objects.
        Map<Object, Integer> ids = new HashMap<>();
        for (Object entry : host.game.sceneGraph.atlasCache.entrySet()) {
            Texture texture = (Texture) ((Map.Entry) entry).getValue();
            ids.put(texture, texture.textureId);
        }
        // The GL thread would call these for a new surface; here they are called by hand.
        host.renderer.onSurfaceCreated(null, null);
        host.renderer.onSurfaceChanged(null, GameHost.WIDTH, GameHost.HEIGHT);
        // The cached bound texture and current shader are cleared, so nothing assumes a binding
        // from the old surface.
        assertEquals(-1, Texture.boundId);
        assertNull(ShaderProgram.current);
        for (Map.Entry<Object, Integer> e : ids.entrySet()) {
            int now = ((Texture) e.getKey()).textureId;
            assertNotEquals(e.getValue().intValue(), now);
            // Each texture gets an id that differs from its old one and from every old id.
            assertFalse(ids.containsValue(now));
        }

        Entity enemy = (Entity) host.game.entityManager.getEntities().list.get(0);
        Vector3 before = new Vector3();
        // setFrom copies the coordinates, so later movement of the enemy cannot alter before.
        before.setFrom(enemy.position);
        assertSame(host.game.pauseScreen, host.settle());
        // A second of frames with the pause screen on top leaves the enemy where it was.
        host.run(1000);
        assertEquals(before.x, enemy.position.x, 0f);
        assertEquals(before.y, enemy.position.y, 0f);
    }

    /** Leaving the game stops the timer that asks for a frame each 16 ms. */
    @Test
    public void destroyCancelsTheFrameTimer() {
        GameHost host = new GameHost();
        host.attach(Robolectric.buildActivity(GameActivity.class));
        // Runs the full lifecycle from setup to destroy without ever making a GL surface.
        host.controller.setup().pause().stop().destroy();
        Timer timer = (Timer) GameHost.field(host.activity, GameActivity.class, "timer");
        // java.util.Timer rejects new tasks with IllegalStateException once it has been cancelled,
        // which is how the test detects the cancel.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override public void run() {}
        }, 0));
    }
}
