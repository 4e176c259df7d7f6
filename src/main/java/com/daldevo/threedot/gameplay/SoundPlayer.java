/*
 * Holds one MediaPlayer and its volume. setVolume always stores the value but pushes it to the
 * player only when one exists, and release stops, releases and clears the player so that a second
 * call does nothing.
 */
package com.daldevo.threedot.gameplay;

import android.media.MediaPlayer;

public final class SoundPlayer {
  MediaPlayer player;
  float volume;
  int streamId;
  GameScene context;

  public SoundPlayer(final GameScene scene) {
    context = scene;
  }

  final void applyVolume() {
    player.setVolume(volume, volume);
  }

  public final void setVolume(final float volume) {
    this.volume = volume;
    if (player != null) {
      applyVolume();
    }
  }

  public final void release() {
    if (player != null) {
      try {
        player.stop();
      } catch (final Exception e) {
        e.printStackTrace();
      }
      player.release();
      player = null;
    }
  }
}
