/*
 * Application subclass that calls p.a with itself and a string at process start; on termination it
 * calls c on p.a when that is set.
 */
package com.daldevo.threedot;

import android.app.Application;

import com.scoreloop.client.android.ui.p;

public class GameApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        p.a(this, "YOUR_GAME_SECRET");
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        // Destroy the session
        if(p.a != null)
        {
            p.a.c();
            // Clear the destroyed session
            p.a = null;
        }
    }
}
