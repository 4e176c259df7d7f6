/*
 * Spawns three whirligig enemies in a random corner lane, fewer if the factory runs out, with an
 * item value and delay of 250.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;

public final class TrailSpawn extends SpawnPattern {
    private final int count;
    private final int value;

    public TrailSpawn(GameWorld w) {
        super(w, 250);
        this.count = 3;
        this.value = 250;
    }

    @Override
    public final PoolItem create() {
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnWhirligig(corner, this.count);
        // A null item means the entity pool was exhausted.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
