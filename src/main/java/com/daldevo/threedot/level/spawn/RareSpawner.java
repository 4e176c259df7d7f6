/*
 * Spawns one random pattern per timer tick and adds a scatter on some ticks. The constructor
 * builds every pattern once, and the tick handler reuses them. With an interval of 1, the counter
 * lets each tick spawn.
 */
package com.daldevo.threedot.level.spawn;

import com.daldevo.threedot.gameplay.Enemy;
import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.gameplay.Powerup;
import com.daldevo.threedot.gameplay.SpawnPattern;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.ProgressAnimation;
import com.daldevo.threedot.tween.RepeatMode;

import java.util.ArrayList;
import java.util.List;

public final class RareSpawner extends Powerup implements AnimationListener {
    private SpawnPattern bonus;
    /**
     * Patterns built once and drawn from at random on every spawning tick.
     */
    private List spawners;
    private Animation timer;
    private int counter = 0;
    /**
     * With interval 1 the spawning tick sets counter to 1 and the decrement returns it to 0, so
     * the very next tick spawns again.
     */
    private int repeatInterval = 1;

    public RareSpawner(GameScene game) {
        super(game);
        this.spawners = new ArrayList();

        this.spawners.add(SpawnPattern.createRing(game.entityManager, 6));
        this.spawners.add(SpawnPattern.createPair(game.entityManager, 100));
        this.spawners.add(SpawnPattern.createSpread(game.entityManager, 1000));
        this.spawners.add(SpawnPattern.createSweep(game.entityManager));
        this.spawners.add(SpawnPattern.createBurst(game.entityManager));
        this.spawners.add(SpawnPattern.createFlood(game.entityManager));
        this.spawners.add(SpawnPattern.createGrid(game.entityManager, 0, 2));
        bonus = SpawnPattern.createScatter(game.entityManager);
        this.timer = new ProgressAnimation(1000L);
        this.timer.setRepeatMode(RepeatMode.REPEAT_CYCLIC);
        this.timer.addListener(this);
        game.setEffectActive(this.timer, false);
        this.scale = new float[]{1.0f, 0.0f, 0.0f, 1.0f};
    }

    @Override
    public final void onFinished(Animation anim) {
        int i;
        // Ticks come only from this spawner's own timer; any other animation passed in is ignored.
        if(anim == this.timer) {
            if(this.counter == 0) {
                this.world.entityManager.randomCorner();
                SpawnPattern pattern = (SpawnPattern)Rand.randomElement(this.spawners);
                pattern.create();
                i = Rand.randomInt(0, 4);
                // Only a roll of 0 adds the scatter, on top of the pattern placed above; unlike
                // the bonus mode there is no unlocked-level check.
                if(i <= 0) {
                    this.bonus.create();
                }
                this.counter = this.repeatInterval;
            }
            this.counter += -1;
        }
    }

    @Override
    public final void end(GameScene game, Enemy enemy) {
        super.end(game, enemy);
        // Ending stops the timer; begin starts it, so spawning happens only while this mode
        // plays.
        this.timer.stop();
    }

    @Override
    public final void begin(GameScene game, Enemy enemy) {
        super.begin(game, enemy);
        this.timer.start();
    }
}
