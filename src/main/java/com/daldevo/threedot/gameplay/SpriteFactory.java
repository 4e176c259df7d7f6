/*
 * Abstract factory that builds enemies by index and can be reset; it keeps the game and
 * three-element bounds arrays for subclasses.
 */
package com.daldevo.threedot.gameplay;

public abstract class SpriteFactory {
	 protected float[] minBounds = new float[3];
	 protected float[] maxBounds = new float[3];
	 protected GameScene game;
	 public Powerup[] sprites;

	 public SpriteFactory(GameScene game) {
	    this.game = game;
	 }

	 public abstract Enemy createEnemy(int index);

	 public abstract void reset();
}
