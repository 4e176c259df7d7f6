/*
 * Sends fifteen squids in vertical lanes with wrap set, so each squid starts from the edge
 * opposite its neighbour; the group is valued 1000 with a delay of 1000.
 */
package com.daldevo.threedot.gameplay;

public final class ZigzagSpawn extends SpawnPattern {
    private final boolean vertical;
    private final int count;
    private final boolean wrap;
    private final int value;

    public ZigzagSpawn(GameWorld world) {
        super(world, 1000);
        this.vertical = true;
        this.count = 15;
        this.wrap = true;
        this.value = 1000;
    }

    @Override
    public final PoolItem create() {
        // spawnSquids caps the fifteen at the squid factory's available count, and the lanes need
        // 15 × .25 = 3.75 units of room.
        PoolItem item = this.world.spawnSquids(this.vertical, this.count,
                this.wrap);
        if (item != null) {
            item.setValue(this.value);
        }
        return item;
    }
}
