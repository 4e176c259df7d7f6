/*
 * Spawns a ring of ten entities from the nautilus spawner, at radius 1 around the player or a
 * random point, and stamps the group's pool item with the value given to the constructor.
 */
package com.daldevo.threedot.gameplay;

final class BurstSpawn extends SpawnPattern {
    private final float radius;
    private final int count;
    private final int lowIndex;
    private final int highIndex;
    private final int value;

    BurstSpawn(GameWorld w, int delay, int value) {
        super(w, delay);
        this.radius = 1.0f;
        this.count = 10;
        // Both skip bounds are -1, and spawnRing skips only slots with lo <= i <= hi, so no slot
        // is skipped because i starts at 0.
        this.lowIndex = -1;
        this.highIndex = -1;
        this.value = value;
    }

    @Override
    public final PoolItem create() {
        PoolItem item = this.world.spawnRing(this.world.getBonusManager(),
                this.radius, this.count, this.lowIndex, this.highIndex);
        // The item is null when the world's entity pool has no free item.
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
