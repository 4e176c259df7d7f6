/*
 * Pulses the game-over title by setting its scale on each update.
 */
package com.daldevo.threedot.gameplay;

import android.util.FloatMath;

import com.daldevo.threedot.tween.Animation;

final class GameOverPulse extends Animation {
	final GameOverScreen screen;

	GameOverPulse(GameOverScreen owner) {
		super(500);
		screen = owner;
	}

	@Override
	public final void update(float t) {
		final float magnitude = 0.025f;
		// cos(πt − π/2) equals sin(πt), so t = 0.5 gives 0.25 and t = 0 or 1 gives 0.225.
		float scale = 0.22500001f + (magnitude * FloatMath.cos(3.1415927f * t - 1.5707964f));
		screen.gameOverTitle.setScale(scale);
	}
}
