/*
 * Runs a repeating timer whose ticks, while this mode is active, place a random spawn pattern,
 * sometimes add a downward pattern, and rarely add a scatter once level 3 is unlocked. begin
 * starts both the timer and the scene countdown, and end stops both; running out of time kills the
 * player. The counter field spaces the spawns so that only every second tick places anything.
 */
package com.daldevo.threedot.level.spawn;

import com.daldevo.threedot.gameplay.DownwardSpawn;
import com.daldevo.threedot.gameplay.Enemy;
import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.gameplay.GameWorld;
import com.daldevo.threedot.gameplay.Powerup;
import com.daldevo.threedot.gameplay.SpawnPattern;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.ProgressAnimation;
import com.daldevo.threedot.tween.RepeatMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Like RareSpawner but spawns every second tick, adds a rare downward pattern, and gates the
 * scatter on unlocked level 3.
 */
public final class BonusSpawner extends Powerup implements AnimationListener {
    private SpawnPattern special;
    private SpawnPattern bonus;
    /**
     * Patterns built once in the constructor; each spawning tick draws one of them at random and
     * calls create on it again.
     */
    private List spawners;
    private Animation timer;
    /**
     * Ticks left before the next spawn; zero means the current tick spawns.
     */
    private int counter = 0;
    private int repeatInterval = 2;

    public BonusSpawner(GameScene game) {
        super(game);
        this.spawners = new ArrayList();

        this.spawners.add(SpawnPattern.createPair(game.entityManager, 100));
        this.spawners.add(SpawnPattern.createSpread(game.entityManager, 1000));
        this.spawners.add(SpawnPattern.createRing(game.entityManager, 6));
        this.spawners.add(SpawnPattern.createSweep(game.entityManager));
        this.spawners.add(SpawnPattern.createBurst(game.entityManager));
        this.spawners.add(SpawnPattern.createFlood(game.entityManager));
        this.spawners.add(SpawnPattern.createGrid(game.entityManager, -1, -1));
        this.bonus = SpawnPattern.createScatter(game.entityManager);
        GameWorld entityManager = game.entityManager;
        this.special = new DownwardSpawn(entityManager);
        this.timer = new ProgressAnimation(1000L);
        this.timer.setRepeatMode(RepeatMode.REPEAT_CYCLIC);
        this.timer.addListener(this);
        game.setEffectActive(this.timer, false);
        this.scale = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
    }

    @Override
    public final void onTimeUp(GameScene game) {
        // Time up ends the game.
        game.killPlayer();
    }

    @Override
    public final float getDuration() {
        return 1.0f;
    }

    @Override
    public final boolean isExpired() {
        return true;
    }

    @Override
    public final void onFinished(Animation anim) {
        // Only this spawner's own timer counts as a tick; any other animation reaching this
        // listener is ignored.
        if(anim == this.timer) {
            if(this.counter == 0) {
                this.world.entityManager.randomCorner();
                SpawnPattern pattern = (SpawnPattern)Rand.randomElement(this.spawners);
                pattern.create();
                int i = Rand.randomInt(0, 11);
                // Only a roll of 0 creates the downward pattern, and it comes on top of the
                // pattern already placed on this tick.
                if(i <= 0) {
                    this.special.create();
                }
                // The scatter needs both a 0 roll out of 0 to 20 and an unlocked level of at least 3,
                // which ScoreSpawner unlocks at an adjusted score of 250000.
                i = Rand.randomInt(0, 20);
                if(i <= 0) {
                    i = this.world.getUnlockedLevel();
                    if(i >= 3) {
                        this.bonus.create();
                    }
                }
                // Trace with interval 2: the spawning tick sets counter to 2 and the decrement
                // below leaves 1, the next tick drops it to 0 without spawning, and the tick after
                // that spawns again.
                this.counter = this.repeatInterval;
            }
            this.counter += -1;
        }
    }

    @Override
    public final void end(GameScene game, Enemy enemy) {
        super.end(game, enemy);
        this.timer.stop();
        // The scene countdown stops together with the timer; begin starts both.
        game.stopCountdown();
    }

    @Override
    public final void begin(GameScene game, Enemy enemy) {
        super.begin(game, enemy);
        this.timer.start();
        game.startCountdown();
    }
}
