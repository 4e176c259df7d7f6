/*
 * Runs the game's scenes, menus, input, per-frame update and drawing, and holds the game state
 * that all of them share. The constructor loads the sound effects and music, initLayout prepares
 * the splash, and initScene builds the play area, background, border, every menu screen and the
 * world, raising stage from 0 to 1 to 2. Once stage is 2, drawFrame takes one queued input,
 * advances timers and entities with a smoothed time step, renders the scene and overlay, and then
 * checks collisions. Menu clicks arrive through act, entity removals through onRemoved, and
 * countdown expiry through call; a level lasts from startLevel until leaveLevel.
 */
package com.daldevo.threedot.gameplay;

import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.daldevo.threedot.GameActivity;
import com.daldevo.threedot.data.DataStore;
import com.daldevo.threedot.level.spawn.SpawnerSet;
import com.daldevo.threedot.b.sparks.SparkProgram;
import com.daldevo.threedot.b.sparks.Sparks;
import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.scene.Camera;
import com.daldevo.threedot.scene.RenderConfig;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.effect.ColorMaterial;
import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.gl.GlUtils;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.pool.PoolItem;
import com.daldevo.threedot.pool.PooledTransform;
import com.daldevo.threedot.pool.QueuePool;
import com.daldevo.threedot.pool.RectItem;
import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.shader.DefaultTexturedShader;
import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.sound.SoundManager;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.Parallel;
import com.daldevo.threedot.tween.ProgressAnimation;
import com.daldevo.threedot.tween.RepeatMode;
import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.BooleanAction;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.Callback;
import com.daldevo.threedot.scene2.CountdownNode;
import com.daldevo.threedot.scene2.Image;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.LabelNode;
import com.daldevo.threedot.scene2.Screen;
import com.daldevo.threedot.scene2.ScreenListener;
import com.daldevo.threedot.scene2.ScreenManager;
import com.daldevo.threedot.scene2.ScreenState;
import com.daldevo.threedot.scene2.LabelTextAction;

import java.util.List;

public final class GameScene implements AnimationListener,
        ScreenListener, ActionListener, Callback, EntityListener {

    /**
     * Set by the two-argument constructor and returned by getInstance, so it holds the most
     * recently constructed scene and is null before that.
     */
    private static GameScene instance;

    /**
     * Child node names in the lifeboard's scene group; updateLives enables the first n of them, so
     * these three names cap how many lives can be shown.
     */
    private static final String[] lifeLabels = new String[]{"Life1", "Life2", "Life3"};
    /**
     * Neutral tilt direction set by useRightHand or useLeftHand; drawFrame builds the tilt axes
     * around it when it handles a sensor reading.
     */
    public Vector3 originVector = new Vector3();
    public RenderContext renderer;
    DataStore settings;
    public GameWorld entityManager;
    public Bounds playArea;
    public Bounds innerPlayArea;
    public ResourceCache sceneGraph;
    public ExplosionEffects explosions;
    public boolean paused;
    ScreenManager menuManager;
    Screen mainMenu;
    Button startButton;
    Button scoresButton;
    Button settingsButton;
    Button helpButton;
    Button quitButton;
    Screen quitDialog;
    LabelNode quitDialogText;
    Button confirmQuitButton;
    Button resumeButton;
    Screen modeMenu;
    Screen hudMenu;
    Label bonusLabel;
    Animation freezeBonusEffect;
    Animation delayedBonusEffect;
    Image lifeBoard;
    Label scoreLabel;
    Label comboLabel;
    Label newLocationHint;
    Label gameOverHint;
    CountdownNode countdownText;
    Button classicButton;
    Button crazyShakeButton;
    Button zenButton;
    Button modeBackButton;
    ScoreMenuScreen scoresScreen;
    PauseScreen pauseScreen;
    SettingsScreen settingsScreen;
    GameOverScreen gameOverScreen;
    ControlsMenuScreen modeHelpScreen;
    ClassicHelpScreen helpScreen;
    CrazyHelpScreen helpDetailsScreen;
    ZenModeHelpMenu helpExtrasScreen;
    /**
     * 1, 2 or 3, set by the Classic, Crazy Shake and Zen buttons; it indexes sceneSet.sprites and
     * createEnemy, and gameMode - 1 is the score-board index passed when a score is submitted.
     */
    int gameMode = 1;
    BackgroundAnimation tintCycler;
    CameraBounds cameraController;
    ThreeDotPlayer playerEntity;
    SpriteFactory sceneSet;
    Powerup currentState;
    Animation timeBonusMessage;
    Animation[] unlockMessages;
    private Animation cyclicTimer;
    Sparks backgroundSprite;
    AnimatedNode borderSprite;
    SceneNode splashSprite;
    GameActivity activity;
    /**
     * Score state: totalCombo is shown as the score and comboBonus with comboCount as the combo;
     * startLevel zeroes every counter.
     */
    ComboCounter scoreState = new ComboCounter(this);
    /**
     * queueInput adds to this queue and drawFrame removes one item per call, so a burst of input
     * is handled over several frames.
     */
    private QueuePool inputQueue = new QueuePool();
    private long lastFrameTime;
    /**
     * 0 after construction, 1 after initLayout and 2 after initScene; drawFrame updates and
     * renders only at 2 or above.
     */
    private int stage = 0;
    /**
     * While true, drawFrame still renders but skips player, entity and score updates;
     * explodePlayer and onPause set it, and startLevel, resumeGame and clearRestartFlags clear it.
     */
    private boolean gameFrozen;
    /**
     * 750 ms progress timer that onScreenChange restarts; drawFrame reads its value to fade the
     * play field's alpha.
     */
    private ProgressAnimation pulseTimer = new ProgressAnimation(750L);
    /**
     * Group that setEffectActive adds effects to; it is paused while a transparent screen or the
     * respawn hint is up.
     */
    private Parallel overlayFade = new Parallel();
    private boolean inputLocked;
    /**
     * 1 while fading toward a transparent screen, -1 while fading back from one, 0 when neither;
     * drawFrame reads it to pick the fade direction.
     */
    private int transitionDirection;
    private SpriteFactory sceneFactory;
    Object lock = new Object();
    Vector3 touchPosition = new Vector3();
    Vector3 cachedVector = new Vector3();
    SoundPlayer musicPlayer;
    SoundManager soundPlayer;
    /**
     * Stamped for every tap, accepted or not, so taps arriving less than 100 ms apart never
     * trigger a HUD action.
     */
    private long lastTapTime = 0L;

    /**
     * World position worked out from the tap that respawns the player.
     */
    Vector3 restartPosition = new Vector3();

    private long fpsStartTime;

    private long fpsEndTime;

    private int fpsFrames = 0;

    /**
     * Counts frames that reached the render branch of drawFrame.
     */
    int frameCount = 0;

    /**
     * Copied from settings at construction; unlockLevel only ever raises it and writes it back.
     */
    private int unlockedLevel;

    public GameScene() {

    }

    /**
     * Sets up the camera matrices, reads the stored level and tilt sensitivities, creates both
     * audio players with their stored volumes, loads each effect under the name used later by
     * play(), and then requests the menu track.
     */
    public GameScene(GameActivity activity, RenderContext renderer) {
        instance = this;
        this.activity = activity;
        this.renderer = renderer;
        // The projection and view matrices are recomputed right after the target is set, so they
        // are valid before the first frame uses them.
        this.renderer.camera.setTarget(0.0F, 0.0F, -3.0F);
        this.renderer.camera.updateProjection();
        this.renderer.camera.updateViewMatrix();
        sceneGraph = renderer.renderer;
        settings = activity.dataStore;
        unlockedLevel = settings.getUnlockedLevel();
        // Tilt sensitivities; drawFrame turns each one into a multiplier of 0.5 + s * 0.75.
        scaleX = settings.getSensitivityX();
        scaleY = settings.getSensitivityY();
        musicPlayer = new SoundPlayer(this);
        musicPlayer.setVolume(settings.getMusicVolume());
        soundPlayer = new SoundManager(activity);
        soundPlayer.load("bomb", com.shoot.yourself.R.raw.bomb);
        soundPlayer.load("boom", com.shoot.yourself.R.raw.boom);
        soundPlayer.load("click", com.shoot.yourself.R.raw.click);
        soundPlayer.load("break_enemy", com.shoot.yourself.R.raw.break_enemy);
        soundPlayer.load("shake", com.shoot.yourself.R.raw.shake);
        soundPlayer.load("timeup", com.shoot.yourself.R.raw.timeup);
        soundPlayer.setVolume(settings.getSoundVolume());
        // Id 0 asks for the default track; playMusic shows how 0 is resolved.
        playMusic(0, false);
    }

    /**
     * Frame-time cap in milliseconds. drawFrame caps each measured delta at this value before
     * averaging, so one update step never exceeds 0.016 s, and the game slows down on slow frames
     * instead of jumping ahead.
     */
    private static float maxFrameTime = 16.0f;

    private int smoothWindow = 5;

    /**
     * Running average over smoothWindow frames. Example: an average of 16 and a 10 ms frame give
     * (10 + 16 * 4) / 5 = 14.8; a 40 ms frame is capped to 16 and leaves the average at 16.
     */
    private float smoothedFrameTime = 16.0f;

    /**
     * Reused on every update; the labels keep a reference to these builders, so their text is
     * rewritten in place without allocating a new string each frame.
     */
    private StringBuilder scoreBuilder = new StringBuilder();

    private StringBuilder comboBuilder = new StringBuilder();

    /**
     * Starts at 3; onRemoved takes one away per lost player while it is above 0, and killPlayer
     * sets it straight to 0.
     */
    private int lives = 3;

    float scaleX = 0.0f;

    float scaleY = 0.0f;

    /**
     * 0 for the right hand and 1 for the left; showPauseMenu preselects the matching hand button.
     */
    private int tiltIndex = 0;

    public static GameScene getInstance() {
        return instance;
    }

    public static void reset() {

    }

    /**
     * Opens the controls help screen; the chosen mode is whatever gameMode already holds.
     */
    private void showModeHelp() {
        menuManager.pushScreen(modeHelpScreen);
    }

    /**
     * The countdown and the lifeboard sit at the same HUD position, so this makes the countdown
     * touchable in place of the lifeboard and restarts it at 60 seconds; stopCountdown swaps them
     * back.
     */
    public final void startCountdown() {
        lifeBoard.setTouchable(false);
        countdownText.setTouchable(true);
        countdownText.setSeconds(60);
        countdownText.enabled = true;
    }

    public final void stopCountdown() {
        lifeBoard.setTouchable(true);
        countdownText.setTouchable(false);
        countdownText.enabled = false;
    }

    /**
     * Adds directly to the running countdown, so it has an effect only while the countdown is
     * active.
     */
    public final void addTime() {
        countdownText.seconds += 30;
    }

    public final void refreshScores() {
        scoresScreen.refreshSelection();
    }

    public final int getUnlockedLevel() {
        return unlockedLevel;
    }

    /**
     * Returns false when no mode is running.
     */
    public final boolean isModeFinished() {
        return currentState != null && currentState.isExpired();
    }

    /**
     * Selects the hand button that matches tiltIndex before pushing the pause screen, so the
     * screen opens showing the current choice; other tiltIndex values leave the selection
     * unchanged.
     */
    private void showPauseMenu() {
        PauseScreen screen = pauseScreen;
        switch (screen.game.tiltIndex) {
            case 0:
                screen.handGroup.select(screen.rightHandButton);
                break;
            case 1:
                screen.handGroup.select(screen.leftHandButton);
                break;
            default:
                break;
        }
        menuManager.pushScreen(pauseScreen);
    }

    /**
     * Undoes the freeze and the paused overlay effects that follow a lost life, once the player
     * has been placed again.
     */
    private void clearRestartFlags() {
        gameFrozen = false;
        overlayFade.paused = false;
    }

    /**
     * Example: totalCombo 120, comboBonus 15 and comboCount 3 give "SCORE: 120" and "COMBO: 15*3".
     * Called on every updated frame and after each score.
     */
    private void updateScoreLabels() {
        scoreBuilder.setLength(0);
        scoreBuilder.append("SCORE: ");
        scoreBuilder.append(scoreState.totalCombo);
        scoreLabel.text = scoreBuilder;
        comboBuilder.setLength(0);
        comboBuilder.append("COMBO: ");
        comboBuilder.append(scoreState.comboBonus);
        comboBuilder.append('*');
        comboBuilder.append(scoreState.comboCount);
        comboLabel.text = comboBuilder;
    }

    /**
     * Builds an animation that sets bonusLabel's text; showMessage plays it.
     */
    private Animation createMessage(String description) {
        return new LabelTextAction(bonusLabel, description);
    }

    /**
     * Ends the running mode, then clears currentState so that drawFrame stops updating, drawing
     * and collision-checking the play field. It goes back to the menu track and pops the menus to
     * the given screen. currentState must be non-null.
     */
    private void leaveLevel(Screen screen) {
        currentState.end(this, playerEntity);
        currentState = null;
        playMusic(0, false);
        menuManager.popScreen(screen);
    }

    /**
     * Clears the world, hides both hints, zeroes the score counters and restores 3 lives before
     * the factory is reset and asked for a new player. The mode object is then taken from
     * sprites[gameMode] and begun with that player, and the level track starts.
     */
    private void startLevel(SpriteFactory sceneSet, int gameMode) {
        this.gameMode = gameMode;
        entityManager.clearAll();
        gameOverHint.setTouchable(false);
        // The respawn hint is touchable only while a lost life is waiting for a tap, so a restart
        // during that wait also lifts its freeze.
        if (newLocationHint.isTouchable()) {
            newLocationHint.setTouchable(false);
            clearRestartFlags();
        }
        ComboCounter playState = scoreState;
        playState.comboCount = 0;
        playState.comboBonus = 0;
        playState.totalCombo = 0;
        playState.peakCombo = 0;
        playState.bestCombo = 0;
        playState.totalBonus = 0;
        playState.hitCount = 0;
        updateLives(3);
        sceneSet.reset();
        this.sceneSet = sceneSet;

        playerEntity = (ThreeDotPlayer) sceneSet.createEnemy(gameMode);
        CameraBounds binder = cameraController;
        // Centres the camera target on the origin, pulled back 0.5 along z.
        binder.target.setFrom(Vector3.ZERO);
        binder.target.z -= 0.5F;
        // gameMode indexes sprites directly, so the array needs entries up to index 3.
        currentState = sceneSet.sprites[gameMode];
        currentState.begin(this, playerEntity);
        tintCycler.setUvRect(currentState.scale);
        Powerup currentState = this.currentState;
        playMusic(com.shoot.yourself.R.raw.dafretfunk, false);
        updateScoreLabels();
        gameFrozen = false;
    }

    /**
     * Example: value 2 enables Life1 and Life2 and disables Life3. Values above 3 show all three
     * lives but are still stored in lives.
     */
    private void updateLives(int value) {
        SceneGroup lifeGroup = (SceneGroup) lifeBoard.getNode();
        for (int i = 0; i < lifeLabels.length; i++) {
            lifeGroup.getChild(lifeLabels[i]).setEnabled(i < value);
        }
        this.lives = value;
    }

    /**
     * Pushes the HUD before starting the level, using the shared factory built in initScene.
     */
    protected final void showScreen(int mode) {
        menuManager.pushScreen(hudMenu);
        startLevel(sceneFactory, mode);
    }

    public final void showMainMenu() {
        menuManager.popScreen(mainMenu);
    }

    /**
     * A resourceId of 0 is replaced with the default track. When skipIfPlaying is true, the
     * current stream id is reloaded and restarted. When it is false, the player is recreated only
     * if the requested id differs from the current one. Example: with the level track current,
     * playMusic(0, false) switches to the default track. The comparison uses the id before the 0
     * is replaced, so playMusic(0, false) restarts the default track even when that track is
     * already playing.
     */
    public final void playMusic(int resourceId, boolean skipIfPlaying) {
        SoundPlayer musicPlayer = this.musicPlayer;
        if (skipIfPlaying || musicPlayer.streamId != resourceId) {
            if (skipIfPlaying) {
                resourceId = musicPlayer.streamId;
            }
            // The old player is released before a new one is created, so only one track plays at a
            // time; each track loops.
            if (resourceId == 0) {
                resourceId = com.shoot.yourself.R.raw.xend;
            }
            musicPlayer.release();
            musicPlayer.player = MediaPlayer.create(musicPlayer.context.activity, resourceId);
            musicPlayer.player.setLooping(true);
            musicPlayer.applyVolume();
            musicPlayer.player.start();
            musicPlayer.streamId = resourceId;
        }
    }

    /**
     * Applies the volume now and stores it so the next session starts with it.
     */
    public final void setMusicVolume(float volume) {
        musicPlayer.setVolume(volume);
        settings.setMusicVolume(volume);
    }

    @Override
    public final void onFinished(Animation animation) {
        if (animation == cyclicTimer && currentState != null) {
            Powerup mode = currentState;
        }
    }

    /**
     * Forwards the effect and its flag to the overlay group, which onScreenChange and onRemoved
     * pause and resume as one.
     */
    public final void setEffectActive(Animation effect, boolean active) {
        overlayFade.addChild(effect, active);
    }

    public final void queueInput(PoolItem touch) {
        inputQueue.push(touch);
    }

    /**
     * Drives the play-field fade around transparent screens such as the quit dialog; drawFrame
     * turns the timer into an alpha of 1 - progress * 0.85, which bottoms out at 0.15.
     */
    @Override
    public final void onScreenChange(Screen from, Screen to) {
        // Entering a transparent screen: fade out and pause the overlay effects.
        if (to != null && to.transparent) {
            pulseTimer.start();
            transitionDirection = 1;
            overlayFade.paused = true;
        } else if (from != null && from.transparent) {
            pulseTimer.value = 0.0F;
            pulseTimer.start();
            transitionDirection = -1;
            if (!newLocationHint.isTouchable()) {
                overlayFade.paused = false;
            }
            if (playerEntity != null) {
                ThreeDotPlayer player = playerEntity;
            }
        } else {
            transitionDirection = 0;
        }
    }

    /**
     * Handles removal of locked entities and of every other kind.
     */
    @Override
    public final void onRemoved(Entity entity) {
        // For a locked entity, a life is lost and the respawn hint shown while lives remain.
        // Example: at 1 life this goes to 0 and shows the hint; the next locked removal, at 0
        // lives, shows the game-over hint instead.
        if (entity.locked) {
            if (lives > 0) {
                updateLives(lives - 1);
                newLocationHint.setTouchable(true);
                overlayFade.paused = true;
            } else {
                scoreState.update(4.0F);
                gameOverHint.setTouchable(true);
            }
        } else {
            if (currentState != null) {
                currentState.onRemoved(entity);
            }
            entityManager.removeEntity(entity);
        }
    }

    public final void setPaused(boolean flags) {
    }

    /**
     * Matches the clicked widget by identity. The mode buttons only record gameMode and open the
     * controls help screen; none of these branches starts a level.
     */
    @Override
    public final void act(com.daldevo.threedot.scene2.SceneNode widget) {
        if (widget == startButton) {
            menuManager.pushScreen(modeMenu);
        } else if (widget == quitButton) {
            activity.finish();
        } else if (widget == resumeButton) {
            menuManager.pop();
        } else if (widget == confirmQuitButton) {
            leaveLevel(mainMenu);
        } else if (widget == classicButton) {
            gameMode = 1;
            showModeHelp();
        } else if (widget == crazyShakeButton) {
            gameMode = 2;
            showModeHelp();
        } else if (widget == zenButton) {
            gameMode = 3;
            showModeHelp();
        } else if (widget == modeBackButton) {
            showMainMenu();
        } else if (widget == scoresButton) {
            scoresScreen.refreshSelection();
            menuManager.pushScreen(scoresScreen);
        } else if (widget == helpButton) {
            menuManager.pushScreen(helpScreen);
        } else if (widget == settingsButton) {
            showSettings();
        }
    }

    public final void stopMusic() {
        musicPlayer.release();
    }

    /**
     * Plays "boom" at the new volume as a preview, then stores the value.
     */
    public final void setSoundVolume(float value) {
        soundPlayer.setVolume(value);
        soundPlayer.play("boom");
        settings.setSoundVolume(value);
    }

    /**
     * Only raises the level. level must be 1 to 3, because unlockMessages has entries only at
     * those indices.
     */
    public final void unlockLevel(int level) {
        if (level > this.unlockedLevel) {
            this.unlockedLevel = level;
            settings.setUnlockedLevel(level);
            showMessage(unlockMessages[level]);
        }
    }

    /**
     * Queues the text change, then the two BooleanActions built in initScene: one at 0 ms and one
     * after 1000 ms.
     */
    public final void showMessage(Animation message) {
        bonusLabel.addAnimation(message);
        bonusLabel.addAnimation(freezeBonusEffect);
        bonusLabel.addAnimation(delayedBonusEffect);
    }

    /**
     * Example: points 5 with comboCount 2, totalCombo 100 and comboBonus 10 gives comboCount 3,
     * score 105 and bonus 15; peakCombo follows the highest comboCount.
     */
    public final void onScored(Entity entity) {
        ComboCounter playState = scoreState;
        int points = entity.getPoints();
        playState.comboCount++;
        if (playState.comboCount > playState.peakCombo) {
            playState.peakCombo = playState.comboCount;
        }
        playState.hitCount++;
        // Resets the combo's elapsed time on each hit.
        playState.elapsed = 0.0;
        playState.totalCombo += points;
        playState.comboBonus += points;
        playState.totalBonus = points + playState.totalBonus;
        updateScoreLabels();
    }

    public final void setScoresEnabled(boolean enabled) {
        scoresScreen.setOnlineEnabled(enabled);
    }

    public final ResourceCache getSceneGraph() {
        return sceneGraph;
    }

    public final void setScaleX(float scaleX) {
        settings.setSensitivityX(scaleX);
        this.scaleX = scaleX;
    }

    /**
     * Splash camera: near 1, far 10, eye at z -2.5 looking at the origin. Loads the splash texture
     * before the model that uses it, and sets stage 1 so drawSplash has a sprite to draw.
     */
    public final void initLayout() {
        Camera camera = renderer.camera;
        camera.nearPlane = 1.0F;
        camera.farPlane = 10.0F;
        camera.setTarget(0.0F, 0.0F, 0.0F);
        camera.eye.x = 0.0f;
        camera.eye.y = 0.0f;
        camera.eye.z = -2.5f;
        sceneGraph.loadTexture("splash.png");
        splashSprite = sceneGraph.loadModel("splash");
        stage = 1;
    }

    public final void setScaleY(float scaleY) {
        settings.setSensitivityY(scaleY);
        this.scaleY = scaleY;
    }

    /**
     * Must run after initLayout and before drawFrame can do anything; it ends by setting stage to
     * 2.
     */
    public final void initScene() {
        ServiceLocator.getInstance().get(DefaultTexturedShader.class);
        // A 3000 ms cyclic timer with this scene registered as its listener, so onFinished
        // receives it.
        cyclicTimer = new ProgressAnimation(3000L);
        cyclicTimer.setRepeatMode(RepeatMode.REPEAT_CYCLIC);
        cyclicTimer.addListener(this);
        renderer.submit(cyclicTimer, true);
        renderer.submit(pulseTimer, false);
        renderer.submit(overlayFade, true);
        // Scales the detail distance with the viewport's aspect ratio.
        RenderConfig.detailDistance = 3.9f * renderer.viewport.getAspectRatio();
        // The inner copy is taken between the two shrink calls, so innerPlayArea keeps the
        // once-shrunk bounds and playArea is shrunk once more; both are then scaled by 2 * aspect.
        playArea = new Bounds(-0.95f, -0.95f, 0.95f, 0.88f);
        playArea.shrink(0.0125f, 0.0125f);
        innerPlayArea = new Bounds(playArea);
        playArea.shrink(0.0125f, 0.0125f);
        playArea.scale(2.0F * renderer.viewport.getAspectRatio());
        innerPlayArea.scale(2.0F * renderer.viewport.getAspectRatio());
        // The camera controller and the static RenderConfig.helper both keep this playArea.
        cameraController = new CameraBounds(renderer, playArea);
        RenderConfig.helper = playArea;
        tintCycler = new BackgroundAnimation(this);

        // Randomly scattered background sparks.
        float[] positions = new float[450];
        float[] fragThresholds = new float[150];
        float[] fragments = new float[150];
        short[] inds = new short[150];
        // 150 sparks with 3 floats each (450): x in [-w/2, w/2) with w = 8 * aspect, y in [-4, 4),
        // z in [0, 8).
        float width_height = renderer.viewport.getAspectRatio() * 8.0F;
        ObjectShader shaderProgram = (ObjectShader) ServiceLocator.getInstance().get(SparkProgram.class);
        ColorMaterial mesh = new ColorMaterial(shaderProgram);
        mesh.setColor(new float[] {1.0F, 1.0F, 1.0F, 1.0F});
        mesh.changed = true;
        // The loop counter is a short so it can go straight into the index array; 150 fits easily.
        for (short i = 0; i < 150; i++) {
            positions[i * 3 + 0] = (float) Math.random() * width_height - width_height / 2.0f;
            positions[i * 3 + 1] = (float) Math.random() * 8.0F - 4.0F;
            positions[i * 3 + 2] = (float) Math.random() * 8.0F;
            fragThresholds[i] = 2.0F;
            fragments[i] = 1.0F;
            inds[i] = i;
        }
        Sparks bs = new Sparks("background", renderer, mesh, positions, fragThresholds, fragments, inds);
        sceneGraph.trackAsset(bs);
        backgroundSprite = bs;
        explosions = new ExplosionEffects(this);
        explosions.loadEffects();
        // Twice the aspect ratio; the button offsets below use ct / 2 plus a margin, alternating
        // sides.
        float ct = 2.0F * renderer.viewport.getAspectRatio();
        BitmapFont fnt = sceneGraph.loadFont("ponyo");
        BitmapFont fnt2 = sceneGraph.loadFont("digital");
        Shift shift = new Shift();
        shift.texture = sceneGraph.getAtlas("bound.png");

        // Border quads around the inner play area.
        IndexedMesh[] framePairs = new IndexedMesh[1];
        // Reads the edges of the inner bounds so that each 0.1-wide strip is centred on that
        // rectangle's sides.
        Bounds bounds = innerPlayArea;
        float left = bounds.min.x;
        float bottom = bounds.min.y;
        float right = bounds.max.x;
        float top = bounds.max.y;
        // Four quads, each of four corners: the bottom, top, left and right strips, each 0.1 wide
        // and centred on its edge.
        float[] x1y1 = new float[]{left, bottom - 0.05F, 0.0F,
                right, bottom - 0.05F, 0.0F,
                right, 0.05F + bottom, 0.0F,
                left, 0.05F + bottom, 0.0F,
                left, top - 0.05F, 0.0F,
                right, top - 0.05F, 0.0F,
                right, 0.05F + top, 0.0F,
                left, 0.05F + top, 0.0F,
                left - 0.05F, top, 0.0F,
                0.05F + left, top, 0.0F,
                0.05F + left, bottom, 0.0F,
                left - 0.05F, bottom, 0.0F,
                right - 0.05F, top, 0.0F,
                0.05F + right, top, 0.0F,
                0.05F + right, bottom, 0.0F,
                right - 0.05F, bottom, 0.0F};
        // The horizontal strips list their corners left to right and the vertical strips top to
        // bottom, and the uv order changes to match; u therefore runs along each strip's length
        // and v across its width.
        float[] uvs = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F,
                0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F};
        // Two triangles per quad, (0,1,2) and (0,3,2), offset by 4 for each later quad.
        short[] indices = new short[24];
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 0;
        indices[4] = 3;
        indices[5] = 2;
        indices[6] = 4;
        indices[7] = 5;
        indices[8] = 6;
        indices[9] = 4;
        indices[10] = 7;
        indices[11] = 6;
        indices[12] = 8;
        indices[13] = 9;
        indices[14] = 10;
        indices[15] = 8;
        indices[16] = 11;
        indices[17] = 10;
        indices[18] = 12;
        indices[19] = 13;
        indices[20] = 14;
        indices[21] = 12;
        indices[22] = 15;
        indices[23] = 14;
        framePairs[0] = new IndexedMesh(x1y1, uvs, indices);

        // A single-frame animated node for the border, tracked by the scene graph like the sparks.
        borderSprite = new AnimatedNode("border", renderer, shift, framePairs);
        sceneGraph.trackAsset(borderSprite);
        menuManager = new ScreenManager(soundPlayer, renderer, sceneGraph);
        mainMenu = new Screen(menuManager);

        startButton = new Button(mainMenu);
        startButton.setFont(fnt);
        startButton.setScale(0.15F);
        startButton.setText("Start");
        startButton.setNode("big-button");
        startButton.scaleNode(0.5F);
        // Each main-menu button has an offset that puts it past ct / 2 on alternating sides and a
        // position that centres it at x = 0.
        startButton.setOffset(ct / 2.0F + 1.0F, 0.725F);
        startButton.setPosition(0.0F, 0.725F);
        startButton.addClickListener(this);
        mainMenu.addActor(startButton);

        scoresButton = new Button(mainMenu);
        scoresButton.setFont(fnt);
        scoresButton.setScale(0.15F);
        scoresButton.setText("Scores");
        scoresButton.setNode("big-button");
        scoresButton.scaleNode(0.5F);
        scoresButton.setOffset(-ct / 2.0F - 1.0F, 0.425F);
        scoresButton.setPosition(0.0F, 0.425F);
        scoresButton.addClickListener(this);
        mainMenu.addActor(scoresButton);

        settingsButton = new Button(mainMenu);
        settingsButton.setFont(fnt);
        settingsButton.setScale(0.15F);
        settingsButton.setText("Settings");
        settingsButton.setNode("big-button");
        settingsButton.scaleNode(0.5F);
        settingsButton.setOffset(ct / 2.0F + 1.0F, 0.12500003F);
        settingsButton.setPosition(0.0F, 0.12500003F);
        settingsButton.addClickListener(this);
        mainMenu.addActor(settingsButton);

        helpButton = new Button(mainMenu);
        helpButton.setFont(fnt);
        helpButton.setScale(0.15F);
        helpButton.setText("Help");
        helpButton.setNode("big-button");
        helpButton.scaleNode(0.5F);
        helpButton.setOffset(-ct / 2.0F - 1.0F, -0.17499998F);
        helpButton.setPosition(0.0F, -0.17499998F);
        helpButton.addClickListener(this);
        mainMenu.addActor(helpButton);

        quitButton = new Button(mainMenu);
        quitButton.setFont(fnt);
        quitButton.setScale(0.15F);
        quitButton.setText("Quit");
        quitButton.setNode("big-button");
        quitButton.scaleNode(0.5F);
        quitButton.setOffset(ct / 2.0F + 1.0F, -0.47499996F);
        quitButton.setPosition(0.0F, -0.47499996F);
        quitButton.addClickListener(this);
        mainMenu.addActor(quitButton);

        // Marked transparent so that onScreenChange fades the play field behind it rather than
        // hiding it.
        quitDialog = new Screen(menuManager);
        quitDialog.transparent = true;
        quitDialogText = new LabelNode(quitDialog);
        quitDialogText.setNode("empty");
        quitDialogText.setFont(fnt);
        quitDialogText.setScale(0.15F);
        quitDialogText.setText("Do you want to quit game?");
        quitDialogText.setOffset(0.0F, 1.5F);
        quitDialogText.setPosition(0.0F, 0.35F);
        quitDialog.addActor(quitDialogText);

        confirmQuitButton = new Button(quitDialog);
        confirmQuitButton.setFont(fnt);
        confirmQuitButton.setScale(0.15F);
        confirmQuitButton.setText("Quit");
        confirmQuitButton.setNode("big-button");
        confirmQuitButton.scaleNode(0.5F);
        confirmQuitButton.setOffset(-0.7F - ct / 2.0F, -0.575F);
        confirmQuitButton.setPosition(-0.6F, -0.575F);
        confirmQuitButton.addClickListener(this);
        quitDialog.addActor(confirmQuitButton);

        resumeButton = new Button(quitDialog);
        resumeButton.setFont(fnt);
        resumeButton.setScale(0.15F);
        resumeButton.setText("Resume");
        resumeButton.setNode("big-button");
        resumeButton.scaleNode(0.5F);
        resumeButton.setOffset(0.7F + ct / 2.0F, -0.575F);
        resumeButton.setPosition(0.6F, -0.575F);
        resumeButton.addClickListener(this);
        quitDialog.addActor(resumeButton);

        hudMenu = new Screen(menuManager);
        bonusLabel = new Label(hudMenu);
        bonusLabel.setFont(fnt);
        bonusLabel.setScale(0.15F);
        bonusLabel.text = "undefined";
        bonusLabel.alignment = Alignment.CENTER;
        bonusLabel.setOffset(0.0F, 0.0F);
        bonusLabel.setPosition(0.0F, 0.0F);
        bonusLabel.setActive(false);
        bonusLabel.setTouchable(false);
        // Both actions target bonusLabel; showMessage queues them after each message.
        freezeBonusEffect = new BooleanAction(bonusLabel, 0L, false, true);
        delayedBonusEffect = new BooleanAction(bonusLabel, 1000L, true, false);
        hudMenu.addActor(bonusLabel);
        timeBonusMessage = createMessage("+30 sec.");
        // Slot 0 stays empty so that the index equals the unlock level passed to unlockLevel.
        Animation[] messages = new Animation[4];
        messages[1] = createMessage("Freeze Bomb Unlocked!");
        messages[2] = createMessage("Cannibal infection Unlocked!");
        messages[3] = createMessage("Crazy Shake Unlocked!");
        unlockMessages = messages;

        scoreLabel = new Label(hudMenu);
        scoreLabel.setFont(fnt2);
        scoreLabel.setScale(0.1F);
        // Placeholder until updateScoreLabels points the text at scoreBuilder.
        scoreLabel.text = "SCORE: 0123456789";
        scoreLabel.alignment = Alignment.LEFT;
        scoreLabel.setOffset(ct / 2.0F - 0.025F, 1.0375F);
        scoreLabel.setPosition(ct / 2.0F - 0.025F, 0.9375F);
        scoreLabel.setActive(true);
        hudMenu.addActor(scoreLabel);

        countdownText = new CountdownNode(hudMenu);
        countdownText.setFont(fnt2);
        countdownText.setScale(0.1F);
        countdownText.setOffset(0.0F, 1.0375F);
        countdownText.setPosition(0.0F, 0.9375F);
        // Starts at 120 seconds; startCountdown later sets 60. If a pulse animation exists, it is
        // updated for the new limit.
        countdownText.setSeconds(120);
        CountdownNode countdown = countdownText;
        countdown.limit = 30;
        if (countdown.pulseAnimation != null) {
            countdown.updatePulse();
        }
        countdownText.step = -1;
        countdownText.forceTick = false;
        countdownText.setTouchable(false);
        countdownText.setActive(true);
        // When the countdown finishes it calls call(), which forwards to the running mode's
        // onTimeUp.
        countdownText.finishHandler.register(this);
        hudMenu.addActor(countdownText);

        // The lifeboard sits at the same position as the countdown; startCountdown and
        // stopCountdown switch which of the two is touchable.
        lifeBoard = new Image(hudMenu);
        lifeBoard.setNode("lifeboard");
        lifeBoard.scaleNode(0.06666667F);
        lifeBoard.setOffset(0.0F, 1.0375F);
        lifeBoard.setPosition(0.0F, 0.9375F);
        lifeBoard.setActive(true);
        hudMenu.addActor(lifeBoard);

        comboLabel = new Label(hudMenu);
        comboLabel.alignment = Alignment.RIGHT;
        comboLabel.setFont(fnt2);
        comboLabel.setScale(0.1F);
        comboLabel.setOffset(-ct / 2.0F + 0.025F, 1.0375F);
        comboLabel.setPosition(-ct / 2.0F + 0.025F, 0.9375F);
        hudMenu.addActor(comboLabel);

        // Its touchable state marks a pending respawn; drawFrame, startLevel and onScreenChange
        // read it.
        newLocationHint = new Label(hudMenu);
        newLocationHint.setFont(fnt);
        newLocationHint.setScale(0.15F);
        newLocationHint.text = "Tap to continue from new location.";
        newLocationHint.alignment = Alignment.CENTER;
        newLocationHint.setOffset(0.0F, 0.0F);
        newLocationHint.setPosition(0.0F, 0.0F);
        newLocationHint.setActive(false);
        newLocationHint.setTouchable(false);
        hudMenu.addActor(newLocationHint);

        // Its touchable state marks a finished game; a HUD tap then submits and shows the score.
        gameOverHint = new Label(hudMenu);
        gameOverHint.setFont(fnt);
        gameOverHint.setScale(0.15F);
        gameOverHint.text = "Game over. Tap to continue.";
        gameOverHint.alignment = Alignment.CENTER;
        gameOverHint.setOffset(0.0F, 0.0F);
        gameOverHint.setPosition(0.0F, 0.0F);
        gameOverHint.setActive(false);
        gameOverHint.setTouchable(false);
        hudMenu.addActor(gameOverHint);

        modeMenu = new Screen(menuManager);
        classicButton = new Button(modeMenu);
        classicButton.setFont(fnt);
        classicButton.setScale(0.15F);
        classicButton.setText("Classic");
        classicButton.setNode("big-button");
        classicButton.scaleNode(0.5F);
        classicButton.setOffset(-ct / 2.0F - 0.5F, 0.3F);
        classicButton.setPosition(0.0F, 0.3F);
        classicButton.addClickListener(this);
        modeMenu.addActor(classicButton);

        crazyShakeButton = new Button(modeMenu);
        crazyShakeButton.setFont(fnt);
        crazyShakeButton.setScale(0.15F);
        crazyShakeButton.setText("Crazy Shake");
        crazyShakeButton.setNode("big-button");
        crazyShakeButton.scaleNode(0.5F);
        crazyShakeButton.setOffset(ct / 2.0F + 0.5F, 0.0F);
        crazyShakeButton.setPosition(0.0F, 0.0F);
        crazyShakeButton.addClickListener(this);
        modeMenu.addActor(crazyShakeButton);

        zenButton = new Button(modeMenu);
        zenButton.setFont(fnt);
        zenButton.setScale(0.15F);
        zenButton.setText("Zen");
        zenButton.setNode("big-button");
        zenButton.scaleNode(0.5F);
        zenButton.setOffset(-ct / 2.0F - 0.5F, -0.3F);
        zenButton.setPosition(0.0F, -0.3F);
        zenButton.addClickListener(this);
        modeMenu.addActor(zenButton);

        modeBackButton = new Button(modeMenu);
        modeBackButton.setNode("back-button");
        modeBackButton.scaleNode(0.125F);
        modeBackButton.setOffset(ct / 2.0F - 0.05F - 0.125F, -1.175F);
        modeBackButton.setPosition(ct / 2.0F - 0.05F - 0.125F, -0.825F);
        modeBackButton.addClickListener(this);
        modeMenu.addActor(modeBackButton);

        scoresScreen = new ScoreMenuScreen(this);
        pauseScreen = new PauseScreen(this);
        settingsScreen = new SettingsScreen(this);
        gameOverScreen = new GameOverScreen(this);
        modeHelpScreen = new ControlsMenuScreen(this);
        helpScreen = new ClassicHelpScreen(this);
        helpDetailsScreen = new CrazyHelpScreen(this);
        helpExtrasScreen = new ZenModeHelpMenu(this);

        menuManager.pushScreen(mainMenu);
        menuManager.screenListener = this;

        // The world and the spawner factory are created last, after every screen exists.
        entityManager = new GameWorld(this);
        entityManager.setup();
        sceneFactory = new SpawnerSet(this);
        // From here drawFrame runs its full update and render.
        stage = 2;
        GlUtils.checkGlError("AFTER INIT");
    }

    /**
     * Loads the sliders from the stored values before the screen is shown, so they reflect the
     * saved settings.
     */
    public final void showSettings() {
        SettingsScreen menuScreen = settingsScreen;
        menuScreen.musicSlider.progress = menuScreen.game.settings.getMusicVolume();
        menuScreen.sfxSlider.progress = menuScreen.game.settings.getSoundVolume();
        menuScreen.tiltXSlider.progress = menuScreen.game.settings.getSensitivityX();
        menuScreen.tiltYSlider.progress = menuScreen.game.settings.getSensitivityY();
        menuManager.pushScreen(settingsScreen);
    }

    /**
     * Unfreezes the game and pops the pause screen.
     */
    final void resumeGame() {
        gameFrozen = false;
        menuManager.pop();
    }

    /**
     * Ends the current mode before startLevel reuses the shared factory, then pops the pause
     * screen; currentState must be non-null.
     */
    final void restartLevel() {
        currentState.end(this, playerEntity);
        startLevel(sceneFactory, gameMode);
        menuManager.pop();
    }

    final void showQuitDialog() {
        menuManager.pushScreen(quitDialog);
    }

    /**
     * Hides the game-over hint before leaving the level to the game-over screen.
     */
    public final void endGame() {
        gameOverHint.setTouchable(false);
        leaveLevel(gameOverScreen);
    }

    /**
     * Countdown finish handler; it needs a running mode because it calls currentState directly.
     */
    @Override
    public final void call() {
        currentState.onTimeUp(this);
    }

    /**
     * One frame: handle at most one input, update the game, render, check collisions, then measure
     * the frame rate.
     */
    public final void drawFrame() {
        // Stamps the end of the frame-rate window on every call; the start is stamped only at the
        // first call of each window.
        fpsEndTime = SystemClock.uptimeMillis();
        if (fpsStartTime == 0L) {
            fpsStartTime = fpsEndTime;
        }
        // Null when the queue is empty; the frame then goes straight to the update.
        PoolItem input = inputQueue.pop();
        // Leaving this labelled block skips only the update; the render section below still runs.
        update:
        {
            if (input != null) {
                Screen top = menuManager.peek();
                // A screen that consumes the event also skips this frame's update.
                if (top != null && top.onInput(input)) {
                    input.recycle();
                    break update;
                }
                // Taps and tilt readings are told apart by their pooled type.
                if (input instanceof RectItem) {
                    RectItem touch = (RectItem) input;
                    long now = SystemClock.uptimeMillis();
                    // A tap counts only if it is enabled, comes more than 100 ms after the
                    // previous tap, and arrives while the HUD is on top and fully shown. It then
                    // respawns the player, submits the score, or opens the pause menu, depending
                    // on which hint is up.
                    if (touch.enabled && now - lastTapTime > 100L && hudMenu.isTop()
                            && hudMenu.state == ScreenState.SHOWN) {
                        if (newLocationHint.isTouchable()) {
                            // Screen to world: x = (2 * posX / width - 1) * 2 * aspect and y = (1
                            // - 2 * posY / height) * 2. Example: a tap three quarters of the way
                            // across and a quarter of the way down gives x = aspect and y = 1.
                            restartPosition.x = -(1.0F - touch.posX * 2.0F / renderer.viewport.width)
                                    * renderer.viewport.getAspectRatio() * 2.0F;
                            restartPosition.y = (1.0F - touch.posY * 2.0F / renderer.viewport.height) * 2.0F;
                            // The new player comes from the shared factory and is moved to the tap
                            // position.
                            playerEntity = (ThreeDotPlayer) sceneFactory.createEnemy(gameMode);
                            playerEntity.position.x = restartPosition.x;
                            playerEntity.position.y = restartPosition.y;
                            newLocationHint.setTouchable(false);
                            clearRestartFlags();
                        } else if (gameOverHint.isTouchable()) {
                            // Board index gameMode - 1 maps modes 1 to 3 onto 0 to 2.
                            activity.storage.submitAndShowScore(gameMode - 1, scoreState.totalCombo);
                        } else {
                            showPauseMenu();
                        }
                    }
                    // Stamped for every tap, accepted or not.
                    lastTapTime = now;
                    touchPosition.set(touch.posX, touch.posY, 0.0F);
                    // Any tap, even one rejected above, triples the player's speed unless the
                    // player is frozen.
                    if (playerEntity != null) {
                        ThreeDotPlayer player = playerEntity;
                        if (!player.frozen) {
                            player.behavior.speed = player.baseSpeed * 3.0F;
                        }
                    }
                } else if (input instanceof PooledTransform) {
                    PooledTransform transform = (PooledTransform) input;
                    if (playerEntity != null) {
                        Enemy ds = playerEntity;
                        Vector3 reading = transform.transform;
                        if (!ds.frozen && ds.state == EntityState.ALIVE) {
                            // Projects the sensor reading onto the axes around the neutral tilt.
                            Vector3 v = ds.world.originVector;
                            // Starting from the x axis, two cross products give two unit axes at
                            // right angles to the origin vector; both preset origins have a z
                            // component, so the first cross product is non-zero.
                            ds.forward.set(1.0F, 0.0F, 0.0F);
                            ds.rotationSpeed.cross(v, ds.forward).normalize();
                            ds.forward.cross(ds.rotationSpeed, v).normalize();
                            ds.lastHeading.x = -reading.dot(ds.forward);
                            ds.lastHeading.y = -reading.dot(ds.rotationSpeed);
                            // Example: a sensitivity of 0.5 gives 0.875, and a heading.y of 0.2
                            // then moves x by 0.875 * 0.2 * 8 = 1.4. x takes heading.y and y takes
                            // heading.x.
                            float x_2 = 0.5F + ds.world.scaleX * 0.75F;
                            float y_2 = 0.5F + ds.world.scaleY * 0.75F;
                            // Scaling by zero and then translating sets localPosition outright;
                            // velocity copies it.
                            ds.localPosition.scale(0.0F);
                            ds.localPosition.translate(x_2 * ds.lastHeading.y * 8.0F, y_2 * ds.lastHeading.x * 8.0F, 0.0F);
                            ds.velocity.setFrom(ds.localPosition);
                        }
                    }
                }
                // Returns the handled item to its pool; consumed items were returned before the
                // break.
                input.recycle();
            }
            long now = SystemClock.uptimeMillis();
            // Skipped before initScene and while the activity is paused.
            if (stage >= 2 && !paused) {
                // A destroyed player is dropped here so that later steps in this frame skip it.
                if (playerEntity != null && playerEntity.state == EntityState.DESTROYED) {
                    playerEntity = null;
                }
                float delta;
                // The first frame has no previous stamp, so it uses the current average instead of
                // a measured delta.
                if (lastFrameTime > 0L) {
                    delta = now - lastFrameTime;
                } else {
                    delta = smoothedFrameTime;
                }
                // Running average of the capped frame time.
                smoothedFrameTime = ((delta > maxFrameTime ? maxFrameTime : delta)
                        + smoothedFrameTime * (smoothWindow - 1)) / smoothWindow;
                lastFrameTime = now;
                // Converts the smoothed milliseconds to the seconds used by every update call
                // below.
                float seconds = smoothedFrameTime / 1000.0F;
                renderer.renderQueue.advance(seconds);
                backgroundSprite.advance(seconds);
                tintCycler.time += seconds;
                // Game logic runs only when no transparent screen is on top, the game is not
                // frozen, and a mode is running.
                if (!menuManager.isTopTransparent() && !gameFrozen && currentState != null) {
                    if (playerEntity != null) {
                        playerEntity.update(seconds);
                    }
                    scoreState.update(seconds);
                    updateScoreLabels();
                    EntityList entities = entityManager.getEntities();
                    // Read once, so the loop covers only the entries present when it starts.
                    int size = entities.list.size();
                    for (int i = 0; i < size; i++) {
                        Entity entity = (Entity) entities.list.get(i);
                        if (entity.state == EntityState.ALIVE) {
                            entity.update(seconds);
                            // Only entities that were alive and updated this frame are marked
                            // removable.
                            entity.removable = true;
                        }
                    }
                }
                renderer.camera.updateViewMatrix();
            }
        }
        // Render section, under the same stage and pause gate as the update.
        if (stage >= 2 && !paused) {
            // GL_TEXTURE0 is active; the colour buffer is cleared with depth testing off and
            // standard alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA).
            GLES20.glActiveTexture(33984);
            float[] view = renderer.computeCombinedMatrix();
            RenderContext context = renderer;
            float[] viewMatrix = context.camera.viewMatrix;
            float[] projectionMatrix = context.camera.projectionMatrix;
            Matrix.multiplyMM(context.combinedMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
            float[] combined = context.combinedMatrix;
            GLES20.glClear(16384);
            GLES20.glGetError();
            GLES20.glDisable(2929);
            // The scene's renderables are drawn with standard alpha blending.
            GLES20.glBlendFunc(770, 771);
            GlUtils.checkGlError("P1");
            int size = renderer.renderables.size();
            for (int i = 0; i < size; i++) {
                ((SceneNode) renderer.renderables.get(i)).render(RenderPass.NORMAL, view);
            }
            GlUtils.checkGlError("P2");
            // Additive blending (GL_SRC_ALPHA, GL_ONE) from here on, for the glowing layers.
            GLES20.glBlendFunc(770, 1);
            GlUtils.checkGlError("P3");
            RenderConfig.fogColor[0] = 0.0F;
            RenderConfig.fogColor[1] = 0.0F;
            RenderConfig.fogColor[2] = 0.0F;
            // The background animation is drawn with blending off, so it overwrites whatever lies
            // beneath it.
            GLES20.glDisable(3042);
            BackgroundAnimation tc = tintCycler;
            // Frames advance 30 per second. Example: time 2.5 s with 12 frames gives 75 % 12 =
            // frame 3.
            int frame = (int) (tc.time * 60.0F / 2.0F % tc.frames.length);
            tc.animation.setTexture(tc.frames[frame]);
            tc.animation.draw();
            GLES20.glEnable(3042);
            // The sparks are drawn with blending back on, using the additive function set above.
            backgroundSprite.render(RenderPass.SHADOW, combined);
            GlUtils.checkGlError("P4");
            boolean screen = menuManager.isTopTransparent();
            // Example: pulse 0.4 fading out gives alpha 1 - 0.4 * 0.85 = 0.66; fading back in, the
            // progress is 0.6, which gives 0.49.
            if (transitionDirection != 0) {
                float progress = transitionDirection > 0 ? pulseTimer.value : 1.0F - pulseTimer.value;
                RenderConfig.colorMultiplier[3] = 1.0F - progress * 0.85F;
            }
            // The play field is drawn only while a mode runs: explosions first with blending off,
            // then entities, player, explosion glow and border.
            if (currentState != null) {
                GLES20.glDisable(3042);
                explosions.draw(RenderPass.NORMAL, view);
                GLES20.glEnable(3042);
                if (currentState != null) {
                    entityManager.render(RenderPass.SHADOW, view);
                }
                if (playerEntity != null) {
                    playerEntity.draw(RenderPass.SHADOW, view);
                }
                explosions.draw(RenderPass.SHADOW, view);
                borderSprite.render(RenderPass.NORMAL, view);
            }
            // The alpha is reset before the overlay so that a transparent screen itself is drawn
            // at full strength.
            if (screen) {
                RenderConfig.colorMultiplier[3] = 1.0f;
            }
            GlUtils.checkGlError("P5");
            ScreenManager menus = menuManager;
            Screen overlay = menus.peek();
            // The overlay uses an orthographic projection spanning ±aspect horizontally and ±1
            // vertically; its actors are drawn twice, once with alpha blending and once
            // additively.
            if (overlay != null) {
                float a = menus.inputHandler.getAspectRatio();
                Matrix.orthoM(menus.matrix, 0, -a, a, -1.0f, 1.0f, -1.0f, 1.0f);
                GLES20.glBlendFunc(770, 771);
                overlay.drawActors(false, menus.matrix);
                GLES20.glBlendFunc(770, 1);
                overlay.drawActors(true, menus.matrix);
            }
            GlUtils.checkGlError("P6");
            // Collisions are checked after drawing, and only while no transparent screen is on top
            // and a mode runs.
            if (!screen && currentState != null) {
                // Wall-clock time is passed to the collision checks, whereas the rest of the frame
                // uses uptime.
                long l = System.currentTimeMillis();
                List elist = entityManager.getEntities().list;
                int e_size = elist.size();
                if (playerEntity != null) {
                    playerEntity.checkCollisions(l);
                }
                for (int i = 0; i < e_size; i++) {
                    Entity s = (Entity) elist.get(i);
                    if (s.state == EntityState.ALIVE) {
                        if (s.locked) {
                            ((Enemy) s).checkCollisions(l);
                        } else if (s.isBubble() || s.isHunting()) {
                            // A bubble or hunting entity is tested against every entity in the list,
                            // including itself. The cost grows with the square of the entity
                            // count.
                            for (int jj = 0; jj < e_size; jj++) {
                                s.collideWith((Entity) elist.get(jj));
                            }
                        }
                    }
                }
            }
            frameCount++;
        }
        // Frames per second, measured every 60 frames.
        fpsFrames++;
        // Example: 60 calls spanning 1200 ms give (int) (60 / 1.2) = 50. The count includes calls
        // that skipped update and render; resetting the start to 0 lets the next call open a new
        // window.
        if (fpsFrames == 60) {
            RenderConfig.targetFrameRate = (int) (fpsFrames / ((fpsEndTime - fpsStartTime) / 1000.0F));
            fpsFrames = 0;
            fpsStartTime = 0L;
        }
    }

    /**
     * Needs initLayout to have loaded splashSprite; draws it alone with depth testing and blending
     * off.
     */
    public final void drawSplash() {
        float[] combined = renderer.computeCombinedMatrix();
        renderer.camera.updateViewMatrix();
        GLES20.glClear(16384);
        GLES20.glDisable(2929);
        GLES20.glDisable(3042);
        GLES20.glActiveTexture(33984);
        splashSprite.render(RenderPass.SHADOW, combined);
    }

    public final void onResume() {
        paused = false;
    }

    /**
     * If a level is on screen, it is frozen behind the pause menu, so resuming lands on that menu;
     * paused then stops drawFrame's update and render.
     */
    public final void onPause() {
        if (hudMenu != null && hudMenu.isTop()) {
            gameFrozen = true;
            showPauseMenu();
        }
        paused = true;
    }

    public final void openModeHelp() {
        showModeHelp();
    }

    /**
     * Does nothing before initScene creates the menu manager.
     */
    public final void onBackPressed() {
        if (menuManager != null) {
            Screen top = menuManager.peek();
            // Presses are ignored while the top screen is showing or hiding. A null top falls
            // through to the final check, which returns without acting.
            if (top == null || top.state != ScreenState.SHOWING && !top.isHiding()) {
                if (top == mainMenu) {
                    activity.finish();
                } else if (top == hudMenu) {
                    showPauseMenu();
                } else if (top == quitDialog) {
                    menuManager.pop();
                } else if (top == gameOverScreen) {
                    showModeHelp();
                } else {
                    // The scores screen and the three help screens go back to the main menu;
                    // pause, mode, settings and controls help screens are popped; any other screen
                    // ignores the press.
                    if (top != scoresScreen) {
                        if (top == pauseScreen) {
                            menuManager.pop();
                            return;
                        }
                        if (top == modeMenu) {
                            menuManager.pop();
                            return;
                        }
                        if (top == settingsScreen) {
                            menuManager.pop();
                            return;
                        }
                        if (top == modeMenu) {
                            menuManager.pop();
                            return;
                        }
                        if (top == modeHelpScreen) {
                            menuManager.pop();
                            return;
                        }
                        if (top != helpScreen && top != helpExtrasScreen && top != helpDetailsScreen) {
                            return;
                        }
                    }
                    showMainMenu();
                }
            }
        }
    }

    /**
     * Opens the pause menu only when the HUD is the top screen.
     */
    public final void pauseIfPlaying() {
        if (hudMenu.isTop()) {

            showPauseMenu();
        }
    }

    public final void unlockInput() {
        inputLocked = false;
    }

    /**
     * The game freezes only while lives remain; playerEntity must be non-null.
     */
    public final void explodePlayer() {
        if (lives > 0) {
            gameFrozen = true;
        }
        soundPlayer.play("boom");
        playerEntity.destroy();
    }

    /**
     * With lives at 0 there is no freeze, and a later onRemoved for a locked entity takes its
     * game-over branch.
     */
    public final void killPlayer() {
        lives = 0;
        explodePlayer();
    }

    public final void submitScore() {
        activity.storage.submitScore(gameMode - 1, scoreState.totalCombo);
    }

    /**
     * Right-hand neutral tilt, leaning in x and z.
     */
    public final void useRightHand() {
        tiltIndex = 0;
        originVector.set(-0.63F, 0.0F, -0.92F);
    }

    /**
     * Left-hand neutral tilt, straight along -z.
     */
    public final void useLeftHand() {
        tiltIndex = 1;
        originVector.set(0.0F, 0.0F, -1.0F);
    }
}
