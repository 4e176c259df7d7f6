/*
 * Spawns a group of fish in a random corner lane, with the count drawn by Rand.randomInt(3, 6),
 * and gives the group's pool item value 250, the same number as its delay.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Rand;

final class ColumnSpawn extends SpawnPattern {
    private final int minCount;
    private final int maxCount;
    private final int value;

    ColumnSpawn(GameWorld w) {
        super(w, 250);
        this.minCount = 3;
        this.maxCount = 6;
        this.value = 250;
    }

    @Override
    public final PoolItem create() {
        int count = Rand.randomInt(this.minCount, this.maxCount);
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnFish(corner, count);
        // A null item means the entity pool was exhausted, so nothing is stamped and null is
        // passed on.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
