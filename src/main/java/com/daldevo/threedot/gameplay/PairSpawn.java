/*
 * Spawns a fixed group of six fish in a random corner lane and gives the group's pool item value
 * 200, matching its delay of 200.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;

public final class PairSpawn extends SpawnPattern {
    private final int count;
    private final int value;

    public PairSpawn(GameWorld world) {
        super(world, 200);
        this.count = 6;
        this.value = 200;
    }

    @Override
    public final PoolItem create() {
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnFish(corner, this.count);
        // spawnFish returns null when the entity pool has no free item.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
