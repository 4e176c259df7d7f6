/*
 * Passes 32 to the factory base and builds each freeze bonus at its own new Vector3.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class FreezeBonusSpawner extends EntityFactory {
	public FreezeBonusSpawner(GameScene context) {
		super(context, 32);
	}

	@Override
	protected final Entity createEntity() {
		return new FreezeBonus(context, new Vector3());
	}
}
