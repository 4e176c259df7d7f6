/*
 * Owns the enemy and bonus factories and the live entity list, and turns spawn requests into
 * groups of entities that share one PoolItem. setup must run first: it builds four corner lanes,
 * creates and fills each factory, and allocates a 64-item pool for enemy groups and an 8-item pool
 * for bonus and bomb groups. Each spawn method acquires an item, asks a factory for entities and
 * passes each one through attach; removeEntity and clearAll return entities to their factories and
 * items to their pools.
 */
package com.daldevo.threedot.gameplay;

import android.util.FloatMath;

import com.daldevo.threedot.scene.RenderConfig;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.math.Vector2;
import com.daldevo.threedot.math.Vector3;

import java.util.List;

public final class GameWorld {
    /**
     * Four corner boxes built in setup; randomCorner picks one as the area for grouped spawns.
     */
    private Bounds[] lanes;
    /**
     * Pool for enemy groups, 64 items; totalValue sums only this pool.
     */
    private ItemPool entities;
    /**
     * Pool for the single bonuses, bombs and time bonuses, 8 items.
     */
    private ItemPool hazards;
    private EntityList entityList;
    private SquidEnemyFactory squidFactory;
    private NautilusSpawner nautilusSpawner;
    private FishSpawner fishSpawner;
    private SingleCellEnemyFactory bulletSpawner;
    private WhirligigEnemyFactory whirligigFactory;
    private ToxicBonusFactory toxicFactory;
    private FreezeBonusSpawner freezeSpawner;
    private InfectionBonusSpawner infectionSpawner;
    private BombBonusFactory bombFactory;
    private TimeBonusFactory timeFactory;
    private GameScene scene;
    /**
     * Static scratch vectors shared by every instance; origin keeps the random ring center picked
     * when there is no player.
     */
    private static Vector3 scratchPoint = new Vector3();
    private static Vector3 origin = new Vector3();
    /**
     * Edge points rewritten by each spawnSquids call, inset .125 from the play area; only one
     * coordinate of each is set.
     */
    private Vector3 leftEdge;
    private Vector3 rightEdge;
    private Vector3 topEdge;
    private Vector3 bottomEdge;

    /**
     * Only allocates the lane array and edge vectors; pools, factories and the entity list stay
     * null until setup.
     */
    public GameWorld(GameScene sceme) {
        super();
        lanes = new Bounds[4];
        leftEdge = new Vector3();
        rightEdge = new Vector3();
        topEdge = new Vector3();
        bottomEdge = new Vector3();
        this.scene = sceme;
    }

    /**
     * Returns null only when no item is free; otherwise it returns the item even if the factory
     * ran out early, so the item may hold fewer than count entities, or none.
     */
    private PoolItem spawnEntities(Bounds field, EntityFactory factory,
            int count) {
        PoolItem poolItem = entities.acquire();
        if (poolItem != null) {
            for (int i = 0; i < count; ++i) {
                Entity e = factory.spawn(field);
                if (e == null) {
                    break;
                }
                this.attach(poolItem, e);
            }
            return poolItem;
        }
        return null;
    }

    // Binds the entity to the pool item and adds it to the live entity list.
    private void attach(PoolItem poolItem, Entity e) {
        // refs counts the entities bound to the item, one per attach; setData runs before enter
        // and onQueued, so those hooks already see data and score.
        ++poolItem.refs;
        e.startBehavior();
        e.setData(poolItem);
        e.enter();
        e.onQueued();
        this.entityList.list.add(e);
    }

    /**
     * Same contract as spawnEntities, but draws from the 8-item hazard pool.
     */
    private PoolItem spawnHazards(Bounds field, EntityFactory factory,
            int count) {
        PoolItem poolItem = this.hazards.acquire();
        if (poolItem != null) {
            for (int i = 0; i < count; ++i) {
                Entity e = factory.spawn(field);
                if (e == null) {
                    break;
                }
                this.attach(poolItem, e);
            }
            return poolItem;
        }
        return null;
    }

    /**
     * Spreads single-cell enemies around the border of the play area in proportion to side length.
     * Example: height 6, width 4 and count 16 give a perimeter of 20, a segment of 1.25, hdivs
     * ceil(4.8) = 5 and wdivs ceil(3.2) = 4, so up to 18 slots, and spawning stops early when the
     * factory returns null.
     */
    public final PoolItem spawnAlongEdges(int count) {
        PoolItem p = this.entities.acquire();
        if (p != null) {
            // With an available count of 0 the segment becomes infinite or NaN, both division
            // counts cast to 0, and only the empty item is returned.
            count = Math.min(count, bulletSpawner.getAvailableCount());
            Vector2 min = this.scene.playArea.min;
            Vector2 max = this.scene.playArea.max;
            float height = Math.abs(min.y - max.y);
            float width = Math.abs(min.x - max.x);
            float total = 2f * (height + width);
            float segment = total / count;
            int hdivs = (int) FloatMath.ceil(height / segment);
            int wdivs = (int) FloatMath.ceil(width / segment);
            // Left and right slots are filled in pairs at x inset .2; y steps by (max.y - min.y) /
            // hdivs from min.y, so the last pair stops one step short of max.y. A null from the
            // factory ends only this loop, and the top and bottom loop still runs.
            for (int i = 0; i < hdivs; ++i) {
                scratchPoint.set(min.x + .2f, min.y
                        + (max.y - min.y) * i / hdivs, 0);
                Entity e = bulletSpawner.spawnAt(scratchPoint);
                if (e == null)
                    break;
                this.attach(p, e);
                scratchPoint.set(max.x - .2f, min.y + (max.y - min.y) * i
                        / hdivs, 0);
                e = bulletSpawner.spawnAt(scratchPoint);
                if (e == null)
                    break;
                this.attach(p, e);
            }

            for (int i = 0; i < wdivs; ++i) {
                // Top and bottom entities are placed .2f inside min.y and max.y.
                scratchPoint.set(min.x + (max.x - min.x) * i / wdivs, min.y
                        + .2f, 0);
                Entity e = bulletSpawner.spawnAt(scratchPoint);
                if (e == null)
                    break;
                this.attach(p, e);
                scratchPoint.set(min.x + (max.x - min.x) * i / wdivs, max.y
                        - .2f, 0);
                e = bulletSpawner.spawnAt(scratchPoint);
                if (e == null)
                    break;
                this.attach(p, e);
            }
        }

        return p;
    }

    public final PoolItem spawnFreeze(Bounds field) {
        return this.spawnHazards(field, this.freezeSpawner, 1);
    }

    public final PoolItem spawnFish(Bounds field, int count) {
        return this.spawnEntities(field, this.fishSpawner, count);
    }

    /**
     * Places up to count entities evenly on a circle around the player's position, or around a
     * random point in the play area when there is no player.
     */
    public final PoolItem spawnRing(EntityFactory factory, float radius,
            int count, int lo, int hi) {
        PoolItem poolItem = this.entities.acquire();
        if (poolItem != null) {
            if (this.scene.playerEntity == null) {
                // origin is refreshed only when there is no player; it and scratchPoint are
                // static, so calls must not overlap.
                this.scene.playArea.randomPoint(origin, 0f);
            }
            // Angles use the capped count, so a short factory gives wider even spacing rather than
            // a partial circle.
            count = Math.min(count, factory.getAvailableCount());
            for (int i = 0; i < count; ++i) {
                // Skipped slots still hold their angle, which leaves a gap; with count 10 the step
                // is 36 degrees, and lo = hi = -1 skips nothing.
                if (i >= lo && i <= hi)
                    continue;
                float angle = (float) Math.PI * 2f * i / count;
                scratchPoint.set(radius, 0f, 0f);
                scratchPoint.rotateZ(angle);
                if (scene.playerEntity == null) {
                    scratchPoint.add(origin);
                } else {
                    scratchPoint.add(this.scene.playerEntity.position);
                }
                // Only points for which clamp returns false with margin .1 become entities; the
                // others are dropped without a retry.
                if (!this.scene.playArea.clamp(scratchPoint, .1f)) {
                    Entity e = factory.spawnAt(scratchPoint);
                    if (e == null)
                        break;
                    this.attach(poolItem, e);
                }
            }

            return poolItem;
        }

        return null;
    }

    /**
     * Sends a row of squids across the play area, each moving between two opposite edges, in lanes
     * .25 apart.
     */
    public final PoolItem spawnSquids(boolean vert, int count, boolean flip) {
        boolean vertical;
        int i;
        Vector3 fromPt;
        Vector3 toPt;
        float pos;
        PoolItem p = entities.acquire();
        if (p != null) {
            count = Math.min(count, squidFactory.getAvailableCount());
            Bounds area = scene.playArea;
            this.leftEdge.set(area.min.x + .125f, 0, 0);
            this.rightEdge.set(area.max.x - .125f, 0, 0);
            this.topEdge.set(0, area.min.y + .125f, 0);
            this.bottomEdge.set(0, area.max.y - .125f, 0);

            float end;

            vertical = vert;

            // Example: count 4 gives sz 1, so pos lies between the first inset edge and the far
            // one minus 1, and the squids at pos, +.25, +.5 and +.75 all stay inside.
            float sz = count * .25f;
            // Vertical squids take their lane from x and travel between topEdge and bottomEdge in
            // y; horizontal ones take a y lane and travel between leftEdge and rightEdge.
            if (vertical) {
                pos = leftEdge.x;
                end = rightEdge.x - sz;
                fromPt = topEdge;
                toPt = bottomEdge;
            } else {
                pos = topEdge.y;
                end = bottomEdge.y - sz;
                fromPt = leftEdge;
                toPt = rightEdge;
            }

            pos = Rand.randomFloat(pos, end);

            // A random swap picks which edge the first squid starts from.
            if (!Rand.randomBoolean()) {
                Vector3 swap = fromPt;
                fromPt = toPt;
                toPt = swap;
            }

            final float delta = .25f;

            // With flip set, consecutive squids start from opposite edges.
            for (i = 0; i < count; ++i) {
                // Squids come from obtain rather than spawn, so their two end positions are set
                // here before attach.
                SquidEnemy e = (SquidEnemy) squidFactory.obtain();
                if (e == null)
                    break;
                // With flip false this swap and the one at the end of the loop cancel out, so
                // every squid keeps the same direction.
                if (!flip) {
                    Vector3 swap = fromPt;
                    fromPt = toPt;
                    toPt = swap;
                }
                if (vertical) {
                    e.setFirstPosition(pos, fromPt.y, fromPt.z);
                    e.setSecondPosition(pos, toPt.y, toPt.z);
                } else {
                    e.setFirstPosition(fromPt.x, pos, fromPt.z);
                    e.setSecondPosition(toPt.x, pos, toPt.z);
                }
                pos += delta;
                attach(p, e);
                Vector3 swap = fromPt;
                fromPt = toPt;
                toPt = swap;
            }
        } else {
            return null;
        }

        return p;
    }

    /**
     * Draws each factory's entities in this fixed order each time it is called.
     */
    public final void render(RenderPass pass, float[] projection) {
        nautilusSpawner.draw(pass, projection);
        squidFactory.draw(pass, projection);
        fishSpawner.draw(pass, projection);
        bulletSpawner.draw(pass, projection);
        whirligigFactory.draw(pass, projection);
        toxicFactory.draw(pass, projection);
        freezeSpawner.draw(pass, projection);
        infectionSpawner.draw(pass, projection);
        bombFactory.draw(pass, projection);
        timeFactory.draw(pass, projection);
    }

    /**
     * The entity leaves the live list, is reset to ALIVE and then goes back to its owning factory
     * for reuse; its pool item is not released here.
     */
    public final void removeEntity(Entity e) {
        entityList.list.remove(e);
        e.reset();
        e.owner.recycle(e);
    }

    /**
     * Returns the nautilus spawner, which BurstSpawn uses as its ring factory.
     */
    public final NautilusSpawner getBonusManager() {
        return this.nautilusSpawner;
    }

    public final PoolItem spawnToxic(Bounds field) {
        return this.spawnHazards(field, this.toxicFactory, 1);
    }

    public final PoolItem spawnBullets(Bounds field, int count) {
        return this.spawnEntities(field, this.bulletSpawner, count);
    }

    public final SingleCellEnemyFactory getBulletSpawner() {
        return this.bulletSpawner;
    }

    public final PoolItem spawnInfection(Bounds field) {
        return this.spawnHazards(field, this.infectionSpawner, 1);
    }

    public final PoolItem spawnNautilus(Bounds field, int count) {
        return this.spawnEntities(field, this.nautilusSpawner, count);
    }

    public final PoolItem spawnWhirligig(Bounds field, int count) {
        return this.spawnEntities(field, this.whirligigFactory, count);
    }

    public final EntityList getEntities() {
        return this.entityList;
    }

    public final PoolItem spawnBombs(Bounds field, int count) {
        return this.spawnHazards(field, this.bombFactory, count);
    }

    public final PoolItem spawnTime(Bounds field, int count) {
        return this.spawnHazards(field, this.timeFactory, count);
    }

    /**
     * The index comes from Rand.randomInt(0, 3) into the four-lane array filled in setup.
     */
    public final Bounds randomCorner() {
        return this.lanes[Rand.randomInt(0, 3)];
    }

    /**
     * removeEntity always takes out index 0, so the loop ends once the list is empty; entities are
     * recycled before any pool item is released.
     */
    public final void clearAll() {
        List<Entity> list = this.entityList.list;
        while (list.size() > 0) {
            Entity e = list.get(0);
            this.removeEntity(e);
        }

        // Bonuses hold items of the hazard pool, which would otherwise never come back.
        for (ItemPool pool : new ItemPool[] {this.entities, this.hazards}) {
            // The loop relies on release taking the item out of items; otherwise it would not end.
            while (pool.items.size() > 0) {
                PoolItem p = (PoolItem) pool.items.get(0);
                pool.release(p);
            }
        }
    }

    /**
     * Starts destruction for every entity that is active and not a bubble.
     */
    public final void updateEntities() {
        // Entity.destroy acts only on ALIVE entities, so calling this again does not restart their
        // shrink animations.
        List<Entity> list = this.entityList.list;
        for (int i = 0, count = list.size(); i < count; ++i) {
            Entity e = list.get(i);
            if (!e.isActive() || e.isBubble())
                continue;

            e.destroy();
        }
    }

    /**
     * Example: live groups valued 250 and 1000 give 1250; items of the hazard pool, such as -100
     * bombs, are not counted.
     */
    public final int totalValue() {
        int v = 0;
        ItemPool pool = this.entities;
        for (int i = 0, count = pool.items.size(); i < count; ++i)
            v += ((PoolItem) pool.items.get(i)).getValue();

        return v;
    }

    /**
     * Lanes are .8 squares in the corners of RenderConfig.helper, moved .25 inward; with min (-3,
     * -5), lane 0 spans (-2.75, -4.75) to (-1.95, -3.95).
     */
    public final void setup() {
        Bounds area = RenderConfig.helper;
        Vector2 min = area.min;
        Vector2 max = area.max;

        // The entity list is created here, so attach, removeEntity and clearAll need setup to have
        // run.
        this.entityList = new EntityList();

        this.lanes[0] = new Bounds(min.x, min.y, min.x + .8f,
                min.y + .8f);
        this.lanes[0].translate(.25f, .25f);
        this.lanes[1] = new Bounds(max.x - .8f, min.y, max.x, min.y + .8f);
        this.lanes[1].translate(-.25f, .25f);
        this.lanes[2] = new Bounds(min.x, max.y - .8f, min.x + .8f, max.y);
        this.lanes[2].translate(.25f, -.25f);
        this.lanes[3] = new Bounds(max.x - .8f, max.y - .8f, max.x, max.y);
        this.lanes[3].translate(-.25f, -.25f);

        this.nautilusSpawner = new NautilusSpawner(this.scene);
        this.squidFactory = new SquidEnemyFactory(this.scene);
        this.fishSpawner = new FishSpawner(this.scene);
        this.bulletSpawner = new SingleCellEnemyFactory(this.scene);
        this.whirligigFactory = new WhirligigEnemyFactory(this.scene);
        this.toxicFactory = new ToxicBonusFactory(this.scene);
        this.freezeSpawner = new FreezeBonusSpawner(this.scene);
        this.infectionSpawner = new InfectionBonusSpawner(this.scene);
        this.bombFactory = new BombBonusFactory(this.scene);
        this.timeFactory = new TimeBonusFactory(this.scene);
        // Each factory fills its pool right after it is created, so spawn calls can draw entities
        // at once.
        this.nautilusSpawner.fillPool();
        this.squidFactory.fillPool();
        this.fishSpawner.fillPool();
        this.bulletSpawner.fillPool();
        this.whirligigFactory.fillPool();
        this.toxicFactory.fillPool();
        this.freezeSpawner.fillPool();
        this.infectionSpawner.fillPool();
        this.bombFactory.fillPool();
        this.timeFactory.fillPool();
        this.entities = new ItemPool(64);
        this.hazards = new ItemPool(8);
    }
}
