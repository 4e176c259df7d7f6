/*
 * Plays through the menus of a fully started game by tapping widgets at their drawn positions and
 * pressing Back and Menu. It checks which screen ends on top, which track plays and what is saved.
 * Each test starts its own GameHost, and restart tears the activity down and starts another, so
 * scores, settings and unlocks must come back from storage. immune and gameOver let a test choose
 * when a run ends and with what score.
 */
package com.daldevo.threedot.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.daldevo.threedot.data.DataStore;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.SceneNode;
import com.daldevo.threedot.scene2.Screen;
import com.shoot.yourself.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The menus, driven by taps at the widgets' drawn places and by the Back and Menu keys. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * JUnit makes a new instance for each test method, so every test begins on a freshly loaded
     * main menu.
     */
    private GameHost host = GameHost.start();
    private GameScene game = host.game;

    /**
     * host.tap(widget) already runs frames and settles, so the screen returned is the one left on
     * top.
     */
    private Screen tap(SceneNode widget) {
        host.tap(widget);
        return host.top();
    }

    /** A tap on the HUD away from any widget. */
    private Screen tapPlay() {
        host.tap(GameHost.WIDTH / 2f, GameHost.HEIGHT * 0.7f);
        host.run(300);
        return host.settle();
    }

    private Screen key(int code) {
        // onKeyDown must report the key as handled; frames then run until the top screen has
        // settled.
        assertTrue(host.activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        host.run(300);
        return host.settle();
    }

    /** Taps a slider at this fraction of its drawn width. */
    private void slide(SceneNode slider, float fraction) {
        // pixels picks the point at this fraction of the slider's drawn width, halfway up its box;
        // for example, 0.2 lands a fifth of the way in from the left edge.
        float[] at = GameHost.pixels(slider, fraction);
        host.tap(at[0], at[1]);
        // Only 100 ms of frames run, with no settle, because the settings screen stays on top.
        host.run(100);
    }

    /**
     * Start opens the mode menu, the mode button opens its help screen, and the grip button begins
     * play on the HUD.
     */
    private void play(Button mode, Button grip) {
        assertSame(game.modeMenu, tap(game.startButton));
        assertSame(game.modeHelpScreen, tap(mode));
        assertSame(game.hudMenu, tap(grip));
        immune();
    }

    /** Keeps random enemies from taking the player's life, so a test's own game over is the one that counts. */
    private void immune() {
        // The tests call this again each time a new run begins, after a restart or a try-again.
        game.playerEntity.spawnTime = Long.MAX_VALUE;
    }

    /** Loses the last life with this score, then the game-over hint's tap ends the run. */
    private void gameOver(int score) {
        // The score goes straight into totalCombo so the saved total is known; killPlayer then
        // takes the last life.
        game.scoreState.totalCombo = score;
        game.killPlayer();
        // The hint accepts a tap only once it is touchable; up to 5 s of frames are allowed for
        // that.
        host.until(() -> game.gameOverHint.isTouchable(), 5000);
        assertSame(game.gameOverScreen, tapPlay());
    }

    private void restart() {
        // The old activity is destroyed first, then a new one loads to the main menu; game is
        // fetched again from the new host.
        host.controller.pause().stop().destroy();
        host = GameHost.start();
        game = host.game;
    }

    /**
     * Joins three facts, as in "true true STARTED": the screen is on top, the music stream is the
     * given track, and the shadow player has started.
     */
    private String state(Screen screen, int stream) {
        return (screen == host.top()) + " " + (game.musicPlayer.streamId == stream) + " "
                + Shadows.shadowOf(game.musicPlayer.player).getState();
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        // The main menu plays xend.
        assertEquals("true true STARTED", state(game.mainMenu, R.raw.xend));
        assertSame(game.scoresScreen, tap(game.scoresButton));
        assertSame(game.mainMenu, tap(game.scoresScreen.closeButton));
        assertSame(game.settingsScreen, tap(game.settingsButton));
        assertSame(game.mainMenu, tap(game.settingsScreen.backButton));

        assertSame(game.helpScreen, tap(game.helpButton));
        assertSame(game.helpDetailsScreen, tap(game.helpScreen.forwardButton));
        assertSame(game.helpExtrasScreen, tap(game.helpDetailsScreen.forwardButton));
        assertSame(game.helpDetailsScreen, tap(game.helpExtrasScreen.backButton));
        assertSame(game.helpScreen, tap(game.helpDetailsScreen.backButton));
        assertSame(game.mainMenu, tap(game.helpScreen.menuButton));
        tap(game.helpButton);
        tap(game.helpScreen.forwardButton);
        assertSame(game.mainMenu, tap(game.helpDetailsScreen.menuButton));
        tap(game.helpButton);
        tap(game.helpScreen.forwardButton);
        tap(game.helpDetailsScreen.forwardButton);
        assertSame(game.mainMenu, tap(game.helpExtrasScreen.menuButton));

        assertSame(game.modeMenu, tap(game.startButton));
        assertSame(game.mainMenu, tap(game.modeBackButton));
        assertSame(game.modeMenu, tap(game.startButton));
        // Zen is mode 3; the flat grip leaves originVector.x at 0, and the run opens with a
        // touchable countdown.
        assertSame(game.modeHelpScreen, tap(game.zenButton));
        assertSame(game.modeMenu, tap(game.modeHelpScreen.backButton));
        tap(game.zenButton);
        assertSame(game.hudMenu, tap(game.modeHelpScreen.flatButton));
        assertEquals(3, game.gameMode);
        assertEquals(0f, game.originVector.x, 0f);
        assertTrue(game.countdownText.isTouchable());
        assertEquals("true true STARTED", state(game.hudMenu, R.raw.dafretfunk));
        // The in-play track loops.
        assertTrue(game.musicPlayer.player.isLooping());
    }

    @Test
    public void backKeyFollowsItsTable() {
        int back = KeyEvent.KEYCODE_BACK;
        tap(game.scoresButton);
        assertSame(game.mainMenu, key(back));
        tap(game.helpButton);
        assertSame(game.mainMenu, key(back));
        tap(game.helpButton);
        tap(game.helpScreen.forwardButton);
        assertSame(game.mainMenu, key(back));
        tap(game.helpButton);
        tap(game.helpScreen.forwardButton);
        tap(game.helpDetailsScreen.forwardButton);
        assertSame(game.mainMenu, key(back));
        tap(game.settingsButton);
        assertSame(game.mainMenu, key(back));
        tap(game.startButton);
        tap(game.crazyShakeButton);
        assertSame(game.modeMenu, key(back));
        assertSame(game.mainMenu, key(back));

        play(game.crazyShakeButton, game.modeHelpScreen.regularButton);
        // In play, Back opens the pause screen and a second Back resumes; the third press reopens
        // pause for the checks that follow.
        assertSame(game.pauseScreen, key(back));
        assertSame(game.hudMenu, key(back));
        key(back);
        assertSame(game.quitDialog, tap(game.pauseScreen.quitButton));
        // Back from the quit dialog, or from settings opened in play, returns to the pause screen
        // rather than the main menu.
        assertSame(game.pauseScreen, key(back));
        assertSame(game.settingsScreen, tap(game.pauseScreen.settingsButton));
        assertSame(game.pauseScreen, key(back));
        tap(game.pauseScreen.continueButton);
        gameOver(0);
        // After game over, Back goes to the mode help screen with the mode still 2 (Crazy Shake),
        // and Back there returns to the game-over screen.
        assertSame(game.modeHelpScreen, key(back));
        assertEquals(2, game.gameMode);
        assertSame(game.gameOverScreen, key(back));
        tap(game.gameOverScreen.menuButton);

        // A second press while the screen is still hiding is ignored.
        tap(game.scoresButton);
        // Called straight on the game with no frames between, so the second press arrives while
        // the scores screen is still hiding.
        game.onBackPressed();
        game.onBackPressed();
        assertSame(game.mainMenu, host.settle());
        assertFalse(host.activity.isFinishing());
        key(back);
        // Back on the main menu finishes the activity.
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void pauseMenuInPlay() {
        int menu = KeyEvent.KEYCODE_MENU;
        // Menu does nothing on the main menu.
        assertSame(game.mainMenu, key(menu));
        play(game.classicButton, game.modeHelpScreen.regularButton);
        assertSame(game.pauseScreen, tapPlay());
        // The right hand is selected by default.
        assertFalse(game.pauseScreen.handGroup.isNotSelected(game.pauseScreen.rightHandButton));
        assertSame(game.hudMenu, tap(game.pauseScreen.continueButton));
        assertSame(game.pauseScreen, key(menu));

        tap(game.pauseScreen.leftHandButton);
        // Choosing the left hand sets originVector.z to -1.
        assertEquals(-1f, game.originVector.z, 0f);
        game.scoreState.totalCombo = 77;
        // Restart keeps the mode (1, Classic) but zeroes the score and its label.
        assertSame(game.hudMenu, tap(game.pauseScreen.restartButton));
        immune();
        assertEquals(1, game.gameMode);
        assertEquals(0, game.scoreState.totalCombo);
        assertEquals("SCORE: 0", game.scoreLabel.text.toString());
        assertSame(game.currentState, game.sceneSet.sprites[1]);

        tapPlay();
        assertSame(game.quitDialog, tap(game.pauseScreen.quitButton));
        assertSame(game.pauseScreen, tap(game.resumeButton));
        tap(game.pauseScreen.quitButton);
        // Confirming quit clears currentState and brings back the main menu and its track.
        assertSame(game.mainMenu, tap(game.confirmQuitButton));
        assertNull(game.currentState);
        assertEquals("true true STARTED", state(game.mainMenu, R.raw.xend));
        tap(game.quitButton);
        // Quit on the main menu finishes the activity.
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void gameOverSavesTheScoreToItsModeAcrossARestart() {
        play(game.crazyShakeButton, game.modeHelpScreen.regularButton);
        // Crazy Shake is mode 2, so its scores go to storage row 1.
        gameOver(420);
        assertEquals("Total: 420", game.gameOverScreen.totalLine.toString());
        assertSame(game.modeHelpScreen, tap(game.gameOverScreen.tryAgainButton));
        assertSame(game.hudMenu, tap(game.modeHelpScreen.regularButton));
        immune();
        assertEquals(0, game.scoreState.totalCombo);
        gameOver(35);
        assertSame(game.mainMenu, tap(game.gameOverScreen.menuButton));
        play(game.crazyShakeButton, game.modeHelpScreen.regularButton);
        gameOver(0);
        ScoreMenuScreen scores = game.scoresScreen;
        // From game over, top scores opens on the mode just played.
        assertSame(scores, tap(game.gameOverScreen.topScoresButton));
        assertEquals("Crazy Shake", scores.modeLabel.text);
        // Each row pads the score with underscores to ten characters, and 0 prints as ten
        // underscores, so the run that scored 0 shows as an empty row 3.
        assertEquals("1. 420_______", scores.scoreRows[0].text);
        assertEquals("2. 35________", scores.scoreRows[1].text);
        assertEquals("3. __________", scores.scoreRows[2].text);

        // After a restart, the scores can only come from the file.
        restart();
        scores = game.scoresScreen;
        tap(game.scoresButton);
        String titles = "";
        // Each title is read before its tap: forward three times goes Classic, Crazy Shake, Zen,
        // then wraps to Classic; back twice wraps to Zen and then Crazy Shake, which is left
        // showing.
        for (SceneNode arrow : new SceneNode[]{scores.forwardButton, scores.forwardButton,
                scores.forwardButton, scores.backButton, scores.backButton}) {
            titles += scores.modeLabel.text + ":" + scores.scoreRows[0].text + " ";
            tap(arrow);
        }
        assertEquals("Classic:1. __________ Crazy Shake:1. 420_______ Zen:1. __________ "
                + "Classic:1. __________ Zen:1. __________ ", titles);
        assertEquals("Crazy Shake", scores.modeLabel.text);
    }

    @Test
    public void settingsAndUnlockAreKeptAcrossARestart() {
        SettingsScreen settings = game.settingsScreen;
        tap(game.settingsButton);
        // Taps at rising fractions must give rising values, and each is written to the store as
        // soon as its slider moves.
        slide(settings.musicSlider, 0.2f);
        slide(settings.sfxSlider, 0.4f);
        slide(settings.tiltXSlider, 0.6f);
        slide(settings.tiltYSlider, 0.8f);
        DataStore store = host.activity.dataStore;
        float[] values = {store.getMusicVolume(), store.getSoundVolume(), store.getSensitivityX(), store.getSensitivityY()};
        assertEquals(settings.musicSlider.progress, values[0], 0f);
        assertEquals(settings.sfxSlider.progress, values[1], 0f);
        assertEquals(settings.tiltXSlider.progress, values[2], 0f);
        assertEquals(settings.tiltYSlider.progress, values[3], 0f);
        assertTrue(values[0] < values[1] && values[1] < values[2] && values[2] < values[3]);
        // Music volume and horizontal tilt take effect at once, while the settings screen is still
        // open.
        assertEquals(values[0], game.musicPlayer.volume, 0f);
        assertEquals(values[2], game.scaleX, 0f);
        tap(settings.backButton);

        // The level is unlocked through the game, not the store, so the game itself must save it.
        game.unlockLevel(1);

        restart();
        // After the restart, the unlocked level, the tilt and every slider come back as saved.
        assertEquals(1, game.getUnlockedLevel());
        assertEquals(values[3], game.scaleY, 0f);
        settings = game.settingsScreen;
        tap(game.settingsButton);
        assertEquals(values[0], settings.musicSlider.progress, 0f);
        assertEquals(values[1], settings.sfxSlider.progress, 0f);
        assertEquals(values[2], settings.tiltXSlider.progress, 0f);
        assertEquals(values[3], settings.tiltYSlider.progress, 0f);
    }
}
