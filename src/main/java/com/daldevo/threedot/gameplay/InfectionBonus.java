package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class InfectionBonus extends Bomb {
    public InfectionBonus(GameScene scene, Vector3 position) {
        super(scene, "infectionbonus", position, 2000L, 10);
    }

    @Override
    protected final void onHit(Entity other) {
        // Hunting, frozen or stunned entities are not affected by the infection.
        if (!other.isHunting() && !other.isFrozen() && !other.isStunned()) {
            other.infect();
        }
    }
}
