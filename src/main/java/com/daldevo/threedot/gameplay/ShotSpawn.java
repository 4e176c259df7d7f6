/*
 * Surrounds the play area with up to sixteen single-cell enemies along all four edges, valued 2800
 * with a delay of 2800.
 */
package com.daldevo.threedot.gameplay;

public final class ShotSpawn extends SpawnPattern {
    private final int count;
    private final int value;

    public ShotSpawn(GameWorld world) {
        super(world, 2800);
        this.count = 16;
        this.value = 2800;
    }

    @Override
    public final PoolItem create() {
        // How many slots are laid out depends on the play area's shape, as worked out in
        // spawnAlongEdges.
        PoolItem item = this.world.spawnAlongEdges(this.count);
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
