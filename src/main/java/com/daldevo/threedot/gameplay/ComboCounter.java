/*
 * Times out the running combo: each update adds delta to elapsed, and once elapsed reaches the
 * current state's duration, or 2 when there is no state, the combo's bonus is banked into both
 * totals and the combo restarts from zero.
 */
package com.daldevo.threedot.gameplay;

public final class ComboCounter {
  int hitCount;
  int peakCombo;
  int comboBonus;
  int bestCombo;
  int totalBonus;
  int comboCount;
  double elapsed;
  int totalCombo;

  private GameScene game;

  public ComboCounter(final GameScene scene) {
    game = scene;
  }

  public final void update(final float delta) {
    float duration;
    if (game.currentState == null) {
      duration = 2.0f;
    } else {
      duration = game.currentState.getDuration();
    }
    elapsed += delta;
    // On timeout, comboBonus is banked once for each hit past the first: a count of 4 with bonus
    // 10 adds 30 to totalCombo and to bestCombo.
    if (elapsed >= duration) {
      // Combo has timed out
      totalCombo += comboCount * comboBonus - comboBonus;
      bestCombo += comboCount * comboBonus - comboBonus;
      comboCount = 0;
      comboBonus = 0;
      elapsed = 0.0;
    }
  }
}
