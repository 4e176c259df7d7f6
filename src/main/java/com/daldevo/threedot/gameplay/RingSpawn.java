/*
 * Spawns single-cell enemies in a random corner lane, with the count drawn by Rand.randomInt(3,
 * max), and gives the group's pool item value 100, the same as its delay.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Rand;

final class RingSpawn extends SpawnPattern {
    private final int value;
    private final int minCount;
    private final int maxCount;

    RingSpawn(GameWorld w, int max) {
        super(w, 100);
        this.minCount = 3;
        this.maxCount = max;
        this.value = 100;
    }

    @Override
    public final PoolItem create() {
        int count = Rand.randomInt(this.minCount, this.maxCount);
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnBullets(corner, count);
        // spawnBullets returns null when the entity pool is exhausted.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
