/*
 * Spawns a ring of up to ten single-cell enemies at radius 1 around the player or a random point,
 * leaving out ring slots lo through hi, and gives the pool item value 1000.
 */
package com.daldevo.threedot.gameplay;

final class FloodSpawn extends SpawnPattern {
    private final float radius;
    private final int count;
    private final int lowIndex;
    private final int highIndex;
    private final int value;

    FloodSpawn(GameWorld world, int lo, int hi) {
        super(world, 1000);
        this.radius = 1.0f;
        this.count = 10;
        // Example: with lo 2 and hi 4 on a full ring of ten, the slots at 72, 108 and 144 degrees
        // stay empty and leave a gap.
        this.lowIndex = lo;
        this.highIndex = hi;
        this.value = 1000;
    }

    @Override
    public final PoolItem create() {
        PoolItem item = this.world.spawnRing(this.world.getBulletSpawner(),
                this.radius, this.count, this.lowIndex, this.highIndex);
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
