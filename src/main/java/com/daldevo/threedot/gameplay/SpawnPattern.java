/*
 * Base of the spawn patterns: each holds the world and a delay, and create spawns one group
 * through GameWorld, tags the returned PoolItem with a value and returns it, or null when the pool
 * is full. The static methods pick a concrete pattern, mapping createBurst to StreamSpawn,
 * createGrid to FloodSpawn, createSweep to ColumnSpawn, createFlood to WaveSpawn, createScatter to
 * CornerSpawn and createSpread to BurstSpawn.
 */
package com.daldevo.threedot.gameplay;

public abstract class SpawnPattern {
    protected GameWorld world;
    /**
     * Stored for callers; no pattern shown here reads it.
     */
    public int delay;

    public SpawnPattern(GameWorld world, int delay) {
        super();
        this.world = world;
        this.delay = delay;
    }

    public static final SpawnPattern createBurst(GameWorld world) {
        return new StreamSpawn(world);
    }

    public static final SpawnPattern createRing(GameWorld world, int count) {
        return new RingSpawn(world, count);
    }

    public static final SpawnPattern createGrid(GameWorld world, int lo, int hi) {
        return new FloodSpawn(world, lo, hi);
    }

    public static final SpawnPattern createSweep(GameWorld world) {
        return new ColumnSpawn(world);
    }

    public static final SpawnPattern createPair(GameWorld world, int count) {
        // The single count argument becomes both the delay and the item value of GridSpawn.
        return new GridSpawn(world, count, count);
    }

    public static final SpawnPattern createStream(GameWorld world, int timeout,
            int count) {
        // timeout serves as both delay and value, while count sets how many squids one sweep
        // sends.
        return new SweepSpawn(world, timeout, count, timeout);
    }

    public static final SpawnPattern createFlood(GameWorld world) {
        return new WaveSpawn(world);
    }

    public static final SpawnPattern createSpread(GameWorld world, int count) {
        return new BurstSpawn(world, count, count);
    }

    public static final SpawnPattern createScatter(GameWorld world) {
        return new CornerSpawn(world);
    }

    public abstract PoolItem create();
}
