/*
 * Spawns a group of whirligig enemies in a random corner lane, with the count drawn by
 * Rand.randomInt(3, 4), and tags the group's item with 300, the same number as its delay.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Rand;

final class StreamSpawn extends SpawnPattern {
    private final int minCount;
    private final int maxCount;
    private final int value;

    StreamSpawn(GameWorld world) {
        super(world, 300);
        this.minCount = 3;
        this.maxCount = 4;
        this.value = 300;
    }

    @Override
    public final PoolItem create() {
        int count = Rand.randomInt(this.minCount, this.maxCount);
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnWhirligig(corner, count);
        // A null item means the entity pool had no free item.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
