/*
 * Factory that pools 32 infection bonuses, each built with a fresh Vector3 as its position.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class InfectionBonusSpawner extends EntityFactory {
    public InfectionBonusSpawner(GameScene ctx) {
        super(ctx, 32);
    }

    @Override
    protected final Entity createEntity() {
        return new InfectionBonus(this.context, new Vector3());
    }
}
