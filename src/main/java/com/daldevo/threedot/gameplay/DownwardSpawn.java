/*
 * Places one time bonus in a random corner lane through the hazard pool and tags its pool item
 * with value -100; the delay passed to SpawnPattern is also -100.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;

public final class DownwardSpawn extends SpawnPattern {
    private final int count;
    private final int value;

    public DownwardSpawn(GameWorld world) {
        super(world, -100);
        this.count = 1;
        this.value = -100;
    }

    @Override
    public final PoolItem create() {
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnTime(corner, this.count);
        // spawnTime returns null when the hazard pool has no free item.
        if (item != null) {
            item.setValue(this.value);
        }

        return item;
    }
}
