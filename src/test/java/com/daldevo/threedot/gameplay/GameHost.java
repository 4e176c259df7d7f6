package com.daldevo.threedot.gameplay;

import android.content.Context;
import android.net.Uri;

import com.daldevo.threedot.GameActivity;
import com.daldevo.threedot.GameRenderer;
import com.daldevo.threedot.scene.AxisAlignedBox;
import com.daldevo.threedot.scene2.Screen;
import com.daldevo.threedot.scene2.ScreenState;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the host's part for GameActivity under Robolectric: registers the raw music with the media
 * shadow and plays the GL thread, which Robolectric does not run (a surface of 800x480, then a frame
 * each 16 ms of clock).
 */
public final class GameHost {
    /**
     * Aspect 800/480 ≈ 1.667, which pixels() takes as the half-width of the visible x range.
     */
    public static final int WIDTH = 800, HEIGHT = 480;
    public ActivityController<GameActivity> controller;
    public GameActivity activity;
    public GameScene game;
    public GameRenderer renderer;

    /** Registers each raw sound as ten minutes long: under the shadow each end of a looping play queues its next events twice. */
    public static void registerMedia(Context context) {
        // Every field of R.raw is registered, so a new raw file needs no change here.
        for (Field raw : com.shoot.yourself.R.raw.class.getFields()) {
            try {
                // getInt(null) reads the static resource id into an android.resource URI.
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + raw.getInt(null));
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(600000, 0));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the game activity and plays frames until the main menu is shown. */
    public static GameHost start() {
        GameHost host = new GameHost();
        // Attach before setup, so any player created during setup finds its media info.
        host.attach(Robolectric.buildActivity(GameActivity.class));
        host.controller.setup();
        host.load();
        return host;
    }

    /** Makes the surface and plays frames until loading ends in the main menu. */
    void load() {
        surface();
        // The limit counts frame clock; the real sleeps while loading come on top.
        until(() -> game.mainMenu != null && game.mainMenu.state == ScreenState.SHOWN, 20000);
    }

    void attach(ActivityController<GameActivity> controller) {
        registerMedia(controller.get());
        this.controller = controller;
        this.activity = controller.get();
    }

    /** What the GL thread does when a surface is made: onSurfaceCreated, then onSurfaceChanged. */
    public void surface() {
        game = GameScene.getInstance();
        // renderer is private in GameActivity and is read by reflection.
        renderer = (GameRenderer) field(activity, GameActivity.class, "renderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
    }

    /** One frame: 16 ms of clock, then onDrawFrame. */
    public void frame() {
        // Main looper tasks due in these 16 ms run before the frame is drawn.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        renderer.onDrawFrame(null);
    }

    public void run(long millis) {
        // Steps of 16 ms until millis is reached: run(100) plays 7 frames, 112 ms of clock.
        for (long t = 0; t < millis; t += 16) frame();
    }

    /** Plays frames until the condition holds; loading runs on a real thread, so real time is given too. */
    public void until(java.util.function.BooleanSupplier condition, long maxMillis) {
        // maxMillis counts frame clock, not real time.
        for (long t = 0; !condition.getAsBoolean(); t += 16) {
            if (t > maxMillis) throw new AssertionError("timed out");
            frame();
            // menuManager stays null while the loader thread works, so that thread is given real
            // time.
            if (game.menuManager == null) sleep(20);
        }
    }

    /** Plays frames until the top screen is fully shown. */
    public Screen settle() {
        until(() -> top() != null && top().state == ScreenState.SHOWN, 10000);
        return top();
    }

    public Screen top() {
        // Null until the menus exist.
        return game.menuManager == null ? null : game.menuManager.peek();
    }

    /** A touch down and up at these pixels, as TouchGLView hands it on. */
    public void tap(float x, float y) {
        // Down and up are each followed by a frame, so they are handled in separate frames.
        renderer.submitInput(touchPool().obtainRect(x, y, true));
        frame();
        renderer.submitInput(touchPool().obtainRect(x, y, false));
        frame();
    }

    /** Taps at the middle of the widget's drawn box. */
    public void tap(com.daldevo.threedot.scene2.SceneNode widget) {
        float[] at = pixels(widget);
        tap(at[0], at[1]);
        // 200 ms for the transition to begin, then settle waits until the new top is shown.
        run(200);
        settle();
    }

    /** The middle of the widget's drawn box, in pixels. */
    public static float[] pixels(com.daldevo.threedot.scene2.SceneNode widget) {
        return pixels(widget, 0.5f);
    }

    /** The point at this fraction of the widget's drawn width, halfway up, in pixels. */
    public static float[] pixels(com.daldevo.threedot.scene2.SceneNode widget, float fraction) {
        AxisAlignedBox box = widget.getData();
        float a = (float) WIDTH / HEIGHT;
        float x = box.transformedMin.x + fraction * (box.transformedMax.x - box.transformedMin.x);
        float y = (box.transformedMin.y + box.transformedMax.y) / 2f;
        // x runs from -a to a, and y from 1 at the top to -1 at the bottom. Example: a box centred
        // on (0, 0) gives (400, 240); x = a gives 800.
        return new float[] {(x + a) / (2f * a) * WIDTH, (1f - y) / 2f * HEIGHT};
    }

    private com.daldevo.threedot.pool.ItemPool touchPool() {
        // inputPool is private in GameActivity.
        return (com.daldevo.threedot.pool.ItemPool) field(activity, GameActivity.class, "inputPool");
    }

    @SuppressWarnings("unchecked")
    public static List<com.daldevo.threedot.scene2.SceneNode> actors(Screen screen) {
        return (List<com.daldevo.threedot.scene2.SceneNode>) field(screen, Screen.class, "actors");
    }

    public static Object field(Object target, Class<?> type, String name) {
        try {
            // getDeclaredField looks only in type itself, so type must be the class that declares
            // the field.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
