/*
 * Implements the callbacks of m for GameActivity; b and c post the splash start and end tasks
 * through the activity unless it is finishing.
 */
package com.daldevo.threedot;

import com.c.a.a.a.m;

final class LifecycleListener implements m {

    final GameActivity activity;
    private LifecycleListener (GameActivity activity) { this.activity = activity; }

    /**
     * The byte argument only selects this constructor.
     */
    LifecycleListener (GameActivity activity, byte unused) { this(activity); }

    @Override public final void a() {
        if (this.activity.isFinishing()) ;
    }

    @Override public final void b() {
        if (!this.activity.isFinishing() )
            this.activity.postLoadStart();
    }

    @Override public final void c() {
        if (!this.activity.isFinishing() )
            this.activity.postLoadFinish();
    }

}
