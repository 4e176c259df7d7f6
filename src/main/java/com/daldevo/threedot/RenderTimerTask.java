/*
 * Timer task that asks GameActivity's GL view to render one frame each time it fires.
 */
package com.daldevo.threedot;

import java.util.TimerTask;

final class RenderTimerTask extends TimerTask {

    final GameActivity activity;
    RenderTimerTask (GameActivity activity) { this.activity = activity; }
    @Override public final void run() { this.activity.glView.requestRender(); }
}
