/*
 * Places one bomb bonus in a random corner lane through the hazard pool and tags its pool item
 * with value -100, the same number passed as the delay.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;

final class CornerSpawn extends SpawnPattern {
    private final int count;
    private final int value;

    CornerSpawn(GameWorld w) {
        super(w, -100);
        this.count = 1;
        this.value = -100;
    }

    @Override
    public final PoolItem create() {
        Bounds corner = this.world.randomCorner();
        PoolItem item = this.world.spawnBombs(corner, this.count);
        // spawnBombs returns null when every hazard pool item is taken.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
