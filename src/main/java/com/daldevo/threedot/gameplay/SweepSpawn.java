/*
 * Sends count squids across the play area along a randomly chosen axis, all heading the same way
 * because flip is false, and stamps the group's item with the given value.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Rand;

final class SweepSpawn extends SpawnPattern {
    private final int count;
    private final int value;

    SweepSpawn(GameWorld world, int delay, int count, int value) {
        super(world, delay);
        this.count = count;
        this.value = value;
    }

    @Override
    public final PoolItem create() {
        PoolItem item = this.world.spawnSquids(Rand.randomBoolean(),
                this.count, false);
        // spawnSquids returns null when the entity pool is full.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
