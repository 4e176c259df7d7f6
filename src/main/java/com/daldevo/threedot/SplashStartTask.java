/*
 * Runnable posted by GameActivity.postLoadStart to its handler; run does nothing.
 */
package com.daldevo.threedot;

final class SplashStartTask implements Runnable {

    final GameActivity activity;
    SplashStartTask (GameActivity activity) { this.activity = activity; }

    @Override public final void run() {
    }
}
