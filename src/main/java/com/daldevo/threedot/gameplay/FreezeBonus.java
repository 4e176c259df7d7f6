package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

/**
 * Bomb that freezes each entity it reaches that is live, active and not hunting, so hunting actors
 * escape.
 */
public final class FreezeBonus extends Bomb {
	public FreezeBonus(GameScene context, Vector3 spawnPosition) {
		super(context, "freezebonus", spawnPosition, 2000, 9);
	}

	@Override
	protected final void onHit(Entity collision) {
		if (collision.isAlive()
				&& !collision.isFrozen()
				&& collision.isActive()
				&& !collision.isHunting()) {
			collision.freeze();
		}
	}
}
