/*
 * Plays a scripted session: after registering an accelerometer and launching ZzzloadActivity, it
 * turns each script line into touch, sensor, key or wait steps and prints the state after each
 * one. Two fields carry the session. top is the activity receiving input, and host is set once a
 * GameActivity is started and from then on drives time by frames. Every step ends in pass, which
 * advances time in 16 ms steps and calls follow after each, so an activity started during a step
 * becomes top before the next step.
 */
package com.daldevo.threedot.gameplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevo.threedot.GameActivity;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.LabelNode;
import com.daldevo.threedot.scene2.Screen;
import com.daldevo.threedot.scene2.SceneNode;
import com.daldevo.threedot.scene2.ScreenState;
import com.sysario.cn.ZzzloadActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: runs the app under Robolectric as a phone would, from the launcher activity, with the
 * player's input read from the file named by -Dinput (tap X Y, tilt X Y Z, key back, key menu,
 * wait MS), and prints what the player sees after each line. Run by the README's start command,
 * not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {
    private Activity top;
    private GameHost host;

    @Test
    public void start() throws Exception {
        // The accelerometer is registered before any activity is built, so getDefaultSensor in
        // tilt has a sensor to return.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        top = Robolectric.buildActivity(ZzzloadActivity.class).setup().get();
        show("start");
        pass(2000);
        show("wait 2000");
        // play.txt is the script when -Dinput is not set.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input", "play.txt")))) {
            // Words are split on whitespace after trimming; a blank line yields one empty word and
            // is skipped like a # line.
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            // For key, any name other than back sends the menu key, and an unknown command word
            // stops the run with an exception.
            if (w[0].equals("tap")) tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            else if (w[0].equals("tilt")) tilt(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]));
            else if (w[0].equals("key")) key(w[1].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU);
            else if (w[0].equals("wait")) pass(Long.parseLong(w[1]));
            else throw new IllegalArgumentException("unknown input: " + line);
            show(line.trim());
        }
    }

    /** Lets the clock run: frames on the GL view while the game is up, the main looper otherwise. */
    private void pass(long millis) {
        // Steps of 16 ms run while t is below millis, so pass(0) does nothing and pass(20) runs
        // two steps.
        for (long t = 0; t < millis; t += 16) {
            // Once the game has a host, its frames advance the clock; before that, the main looper
            // idles 16 ms at a time.
            if (host != null) host.frame();
            else ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            follow();
        }
    }

    /** Follows each activity that the one on top starts. */
    private void follow() {
        // Takes the next started intent from the shadow, so each start is followed once.
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next == null) return;
        Class<? extends Activity> type;
        try {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the run.
            throw new AssertionError(e);
        }
        // GameActivity is built through GameHost, then set up and loaded, so later steps can drive
        // its frames and read its screens; other activities are just set up.
        if (type == GameActivity.class) {
            host = new GameHost();
            host.attach(Robolectric.buildActivity(GameActivity.class, next));
            host.controller.setup();
            host.load();
            top = host.activity;
        } else {
            top = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private void tap(float x, float y) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Touches go to a showing dialog ahead of the activity.
        View target = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and are 16 ms apart, with one pass between them.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(16);
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Lets the clock run until the game's top screen has stopped moving. */
    private void settle() {
        pass(300);
        // After 300 ms, waits up to 3000 ms more while the game's top screen is not SHOWN; without
        // a host, only the 300 ms pass.
        for (int t = 0; host != null && host.top() != null && host.top().state != ScreenState.SHOWN && t < 3000; t += 16) pass(16);
    }

    private void tilt(float x, float y, float z) {
        SensorManager sensors = (SensorManager) top.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The reading goes through the sensor manager shadow to the registered listeners, stamped
        // with the current uptime.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(SystemClock.uptimeMillis()).setValues(new float[] {x, y, z}).build());
        pass(16);
    }

    private void key(int code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both down and up go to a showing dialog if there is one, otherwise to the activity.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            if (dialog != null && dialog.isShowing()) dialog.dispatchKeyEvent(event);
            else top.dispatchKeyEvent(event);
        }
        settle();
    }

    private void show(String input) throws Exception {
        // Following first lets a successor started by a finishing top appear in the printout.
        if (top.isFinishing()) follow();
        StringBuilder out = new StringBuilder("> " + input + "\n  activity: " + top.getClass().getSimpleName()
                + (top.isFinishing() ? " (finished)" : "") + "\n");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing alert prints its title, its message and each visible button among positive,
        // neutral and negative.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            AlertDialog alert = (AlertDialog) dialog;
            out.append("  dialog: ").append(shadowOf(alert).getTitle()).append(" | ").append(shadowOf(alert).getMessage());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                Button button = alert.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) out.append(" [").append(button.getText()).append("]");
            }
            out.append('\n');
        }
        // Game screens are listed only when the game's activity is on top and its menuManager
        // exists.
        if (host != null && host.activity == top && host.game.menuManager != null) {
            GameScene game = host.game;
            Screen screen = host.top();
            out.append("  screen: ").append(name(game, screen)).append(" (").append(screen.getClass().getSimpleName()).append(")\n");
            for (SceneNode actor : GameHost.actors(screen)) {
                // Untouchable actors are skipped. Of the rest, Label and LabelNode text is
                // printed, and buttons print in brackets with their pixel position, using the node
                // name when they carry no text.
                if (!actor.isTouchable()) continue;
                CharSequence text = actor instanceof Label ? ((Label) actor).text
                        : actor instanceof LabelNode ? (String) GameHost.field(actor, LabelNode.class, "text") : null;
                boolean button = actor instanceof com.daldevo.threedot.scene2.Button;
                if (text != null || button) out.append("  ").append(button ? "[" + (text == null ? actor.getNode().name : text) + "] at " + at(actor) : text).append('\n');
            }
            // The HUD also prints lives, read by reflection, and the countdown when it is enabled.
            if (screen == game.hudMenu) {
                out.append("  lives: ").append(GameHost.field(game, GameScene.class, "lives"));
                if (game.countdownText.enabled) out.append("  countdown: ").append(game.countdownText.seconds);
                out.append('\n');
            }
        }
        System.out.print(out);
    }

    /** Where the widget is drawn, in pixels. */
    private static String at(SceneNode actor) {
        // Coordinates are rounded to whole pixels, so 399.6 and 240.4 print as "400 240".
        float[] at = GameHost.pixels(actor);
        return Math.round(at[0]) + " " + Math.round(at[1]);
    }

    /** The GameScene field that holds this screen. */
    private static String name(GameScene game, Screen screen) throws IllegalAccessException {
        // The first declared Screen-typed field holding this very instance gives the name;
        // setAccessible opens private fields, and no match gives "?".
        for (Field field : GameScene.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (Screen.class.isAssignableFrom(field.getType()) && field.get(game) == screen) return field.getName();
        }
        return "?";
    }
}
