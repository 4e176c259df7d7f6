/*
 * Sends a squid sweep along a random axis, with the count drawn by Rand.randomInt with an upper
 * bound of 10 for vertical and 7 for horizontal sweeps, and values the group at 700.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Rand;

final class WaveSpawn extends SpawnPattern {
    private final int value;

    WaveSpawn(GameWorld world) {
        super(world, 700);
        this.value = 700;
    }

    @Override
    public final PoolItem create() {
        boolean vert = Rand.randomBoolean();
        // At .25 per lane, 10 squids need 2.5 units of room and 7 squids need 1.75.
        int count = Rand.randomInt(3, vert ? 10 : 7);
        PoolItem item = this.world.spawnSquids(vert, count, false);
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
