/*
 * Sets up a full-screen OpenGL ES 2 game screen. onCreate builds storage, the render context, the
 * scene, the renderer and a touch-aware surface view, then starts a timer that asks the view to
 * draw. Touch and accelerometer input become pooled items passed to GameRenderer.submitInput,
 * which hands them to the scene once loading has finished and recycles them before that. onPause
 * and onResume stop and restart the view, the scene, the music and the sensor listener together.
 * The other callbacks use game, glView, renderer and sensorManager, so onCreate must have run
 * first.
 */
package com.daldevo.threedot;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.daldevo.threedot.data.DataStore;
import com.daldevo.threedot.data.SettingsStore;
import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.pool.ItemPool;
import com.daldevo.threedot.pool.PooledTransform;
import com.daldevo.threedot.storage.FileStorage;
import com.daldevo.threedot.storage.Storage;
import com.c.a.a.a.a_2;
import com.c.a.a.a.i;
import com.c.a.a.a.m;
import com.c.a.a.a.t;

import java.util.Timer;

import org.json.JSONException;

public class GameActivity extends Activity implements SensorEventListener
{
    private static final byte[] saltBytes = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    GameScene game;
    RenderContext gameContext;
    /**
     * Pools shared by TouchGLView and onSensorChanged; GameRenderer.submitInput later queues each
     * popped item in the scene or recycles it.
     */
    final ItemPool inputPool = new ItemPool();
    /**
     * Read by GameRenderer.onDrawFrame, which starts resource loading only while this is true;
     * volatile because that read happens on the GL thread.
     */
    public volatile boolean running = true;
    private Timer timer;
    public Storage storage;
    public DataStore dataStore;
    private Handler handler;
    private m licenseListener;
    private i licenseChecker;
    GLSurfaceView glView;
    GameRenderer renderer;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Reused for every sensor event and then loaded into a pooled transform, so onSensorChanged
     * creates no vector per reading.
     */
    private Vector3 orientationInput = new Vector3();

    public final DataStore getDataStore() { return this.dataStore; }

    /**
     * The Handler is created in onCreate on the main thread, so both posted tasks run on that
     * thread, whichever thread calls these methods.
     */
    public final void postLoadStart() { handler.post(new SplashStartTask(this)); }

    public final void postLoadFinish() { handler.post(new SplashEndTask(this)); }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override public void onCreate(Bundle b) {
        super.onCreate(b);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.handler = new Handler();
        this.licenseListener = new LifecycleListener(this, (byte)0);
        String deviceId = Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
        this.licenseChecker = new i(this,
        new t(this, new a_2(GameActivity.saltBytes, this.getPackageName(), deviceId)), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnrdcKq1mUQg3YKN624yBvoj6ntz6cg15MZV2wTSyyj04101VmL5Bl1Az/5"
        + "nJi6mZqzbhVIvhTsR38oMeu9jGmCbOka/kc5p1P0tM76/u+moGZbKWSQoyckVLe8o+NeTAowbcCy0Am6GUJg8txryQUCkFmCaWgcdQJdQojyMCSy3coCpobvVJ4HiPNRMuBnPrwFx02qVe/rBUUmsT"
        + "SVZT7vpb3j1DovNWOGEJMbNhA6UnejJjNsf4KVJgZmTz/Zl9ePldtK+RVI/x4VWeBR7VQ5wBfTwfCnQpshdqLU8ktMbAIYG85vBa/+WTZvtz8jPTHlAlAzQmx3Yk+wf7JzMFBwIDAQAB");
        this.licenseChecker.a(this.licenseListener);

        this.sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        LayoutParams lp = this.getWindow().getAttributes();
        // Forces full brightness for this window only and keeps the screen on while it is visible.
        lp.screenBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A JSONException from building or loading the stores is printed, and startup carries on.
        try {
            this.dataStore = new SettingsStore(this);
            this.storage = new FileStorage(this);
            this.storage.load();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        this.storage.load();
        // GameScene takes the context, so the context is built first; the renderer reads
        // activity.game and gameContext only in its GL callbacks, which start after setRenderer.
        this.gameContext = new RenderContext(this);
        this.game = new GameScene(this, this.gameContext);
        this.renderer = new GameRenderer(this);
        // Makes the volume keys adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        this.glView = new TouchGLView(this, this);
        // GLSurfaceView requires the client version to be set before setRenderer is called.
        this.glView.setEGLContextClientVersion(2);
        this.glView.setRenderer(this.renderer);
        // In this mode a frame is drawn only when requestRender is called, and RenderTimerTask
        // makes that call.
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.setContentView(this.glView);
        // request a frame every 16 ms
        this.timer = new Timer();
        // 16 ms between requests gives roughly 60 frames a second. The timer thread keeps running
        // across onPause; onDestroy cancels it.
        timer.schedule(new RenderTimerTask(this), 0, 16);
    }

/**
 * Cancelling the timer stops its requestRender calls; a() is called on licenseChecker only when it
 * was created.
 */
@Override protected void onDestroy () { super.onDestroy(); this.timer.cancel(); if (licenseChecker != null) licenseChecker.a(); }

/**
 * Returning true consumes Menu and Back, so the system's default Back handling does not run and
 * the scene decides what happens; every other key returns false and gets default handling.
 */
@Override public boolean onKeyDown (int code, KeyEvent e) {
    boolean returnValue = true;
    switch (code) {
        case KeyEvent.KEYCODE_MENU:
            game.pauseIfPlaying();
            break;
        case KeyEvent.KEYCODE_BACK:
            game.onBackPressed();
            break;
        default:
            returnValue = false;
    }
    return returnValue; }

/**
 * Pauses the GL thread, the scene and the music, and unregisters the accelerometer so no sensor
 * events arrive while paused.
 */
@Override protected void onPause () { super.onPause(); this.glView.onPause(); game.onPause(); game.stopMusic(); this.sensorManager.unregisterListener(this); }

@Override public void onRestoreInstanceState (Bundle bundle) { super.onRestoreInstanceState(bundle); }

/**
 * Resume reverses onPause: the GL view and the game restart, music plays again and the
 * accelerometer listener is registered again.
 */
@Override protected void onResume () { super.onResume(); this.glView.onResume(); this.game.onResume(); this.game.playMusic(-1, true); this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL); }

@Override public void onSaveInstanceState (Bundle bundle) { super.onSaveInstanceState(bundle); }

/**
 * Maps accelerometer axes to screen axes by display rotation. At ROTATION_0 a reading of (2, 5,
 * 9.8) becomes (5, -2, 9.8), and the scale by 0.1 turns that into (0.5, -0.2, 0.98).
 */
@Override public void onSensorChanged (SensorEvent event) {
    final int orientation = this.getWindowManager().getDefaultDisplay().getRotation();
    if (orientation == Surface.ROTATION_0) {
        this.orientationInput.x = event.values[1];
        this.orientationInput.y = -event.values[0];
        this.orientationInput.z = event.values[2];
    } else if (orientation == Surface.ROTATION_270) {
        this.orientationInput.x = -event.values[0];
        this.orientationInput.y = -event.values[1];
        this.orientationInput.z = event.values[2];
    } else {
        this.orientationInput.x = event.values[0];
        this.orientationInput.y = event.values[1];
        this.orientationInput.z = event.values[2];
    }
    this.orientationInput.scale(0.1f);
    // pop can return null when the pool is empty; setFrom is then skipped.
    PooledTransform transform = (PooledTransform) this.inputPool.transformPool.pop();
    if (transform != null) transform.transform.setFrom(this.orientationInput);
    // A null transform from an empty pool is ignored by submitInput.
    this.renderer.submitInput(transform);
}
}
