/*
 * Runnable posted by GameActivity.postLoadFinish to its handler; run does nothing.
 */
package com.daldevo.threedot;

final class SplashEndTask implements Runnable {

    final GameActivity activity;
    SplashEndTask (GameActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
    }
}
