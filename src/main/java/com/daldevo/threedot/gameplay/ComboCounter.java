package com.daldevo.threedot.gameplay;

public final class ComboCounter {
  int hits;
  int streak;
  int comboBonus;
  int bestCombo;
  int lastCombo;
  int comboCount;
  double elapsed;
  int totalCombo;

  private GameScene game;

  public ComboCounter(final GameScene scene) {
    game = scene;
  }

  /**
   * Closes a combo once elapsed reaches the current state's duration, or 2 seconds with no state.
   */
  public final void update(final float delta) {
    float duration;
    if (game.currentState == null) {
      duration = 2.0f;
    } else {
      duration = game.currentState.getDuration();
    }
    elapsed += delta;
    if (elapsed >= duration) {
      // Combo has timed out
      totalCombo += hits * streak - streak;
      bestCombo += hits * streak - streak;
      hits = 0;
      streak = 0;
      elapsed = 0.0;
    }
  }
}
