/*
 * Spawns a group of nautilus entities in a random corner lane, with the count drawn by
 * Rand.randomInt(3, 6); delay and item value come from the constructor, and
 * SpawnPattern.createPair passes one count for both.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Rand;

final class GridSpawn extends SpawnPattern {
    private final int minCount;
    private final int maxCount;
    private final int value;

    GridSpawn(GameWorld world, int delay, int value) {
        super(world, delay);
        this.minCount = 3;
        this.maxCount = 6;
        this.value = value;
    }

    @Override
    public final PoolItem create() {
        int count = Rand.randomInt(this.minCount, this.maxCount);
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnNautilus(corner, count);
        // A null item means the entity pool is full, and the value is stamped only on a real item.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
