/*
 * Loads sound resources under names into a SoundPool of up to four music-stream voices, and plays
 * them by name.
 */
package com.daldevo.threedot.sound;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public final class SoundManager implements SoundPool.OnLoadCompleteListener
{
    private Activity activity;
    /**
     * App-level factor used in play; it starts at 0, so sounds are silent until setVolume is
     * called.
     */
    private float    volume;
    private SoundPool soundPool;
    private Map sounds = new HashMap();

    /**
     * context must be an Activity, since it is cast and kept to load resources and reach the audio
     * service.
     */
    public SoundManager(Context context)
    {
        this.activity = (Activity) context;
        this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    }

    public final void setVolume(float value)
    {
        this.volume = value;
    }

    /**
     * Scales the app volume by the device music level: level 5 of 15 with volume 0.6 gives 0.2 on
     * both channels. name must already be loaded, since its stored id is unboxed directly. Plays
     * once at priority 1 and normal rate.
     */
    public final void play(String name)
    {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                       / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                       * this.volume;
        this.soundPool.play((Integer) sounds.get(name), volume, volume, 1, 0, 1.0f);
    }

    /**
     * Stores the pool's sample id under name; loading the same name again replaces the id.
     */
    public final void load(String name, int resourceId)
    {
        sounds.put(name, soundPool.load(activity, resourceId, 1));
        soundPool.setOnLoadCompleteListener(this);
    }

    public final void onLoadComplete(SoundPool soundPool, int id, int result)
    {
    }
}
