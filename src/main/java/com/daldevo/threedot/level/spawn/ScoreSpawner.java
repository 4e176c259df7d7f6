/*
 * Scales spawning to a score. On spawning ticks of a repeating timer it blends the score with a
 * time-based floor, unlocks levels at fixed scores and maps the score to a spawn level. It then
 * spends the gap between that level and the value already in the world on random patterns. Finally
 * it drops one or two pickup items at random corners through spawnEffect, whose choice widens with
 * the unlocked level. begin sets the tick interval to 5 and starts the timer; end stops it.
 */
package com.daldevo.threedot.level.spawn;

import com.daldevo.threedot.gameplay.Enemy;
import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.gameplay.GameWorld;
import com.daldevo.threedot.gameplay.PairSpawn;
import com.daldevo.threedot.gameplay.Powerup;
import com.daldevo.threedot.gameplay.PoolItem;
import com.daldevo.threedot.gameplay.ShotSpawn;
import com.daldevo.threedot.gameplay.SpawnPattern;
import com.daldevo.threedot.gameplay.TrailSpawn;
import com.daldevo.threedot.gameplay.ZigzagSpawn;
import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.ProgressAnimation;
import com.daldevo.threedot.tween.RepeatMode;

import java.util.ArrayList;
import java.util.List;

public final class ScoreSpawner extends Powerup implements AnimationListener {
    /**
     * Seconds of play after which the time-based floor stops growing.
     */
    private static int MAX_TIME = 300;
    /**
     * Scratch list refilled on every spawning tick with the patterns that fit the budget; it is
     * reused rather than reallocated.
     */
    private List candidates;
    /**
     * Must stay the same length as spawnLevels, because both arrays are read with the same index:
     * threshold i gives spawn level i.
     */
    private int[] scoreThresholds = {100, 200, 300, 1000, 2000, 3000, 3500, 4000, 5000, 10000, 100000, 500000};
    private int repeatCount = 1;
    private int countdown = 0;
    private List spawners = new ArrayList();
    private int[] spawnLevels = {100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 3000, 5000};
    private Animation timer;

    public ScoreSpawner(GameScene gameScene) {
        super(gameScene);
        this.spawners.add(SpawnPattern.createRing(gameScene.entityManager, 4));
        this.spawners.add(new PairSpawn(gameScene.entityManager));
        this.spawners.add(new TrailSpawn(gameScene.entityManager));
        this.spawners.add(SpawnPattern.createPair(gameScene.entityManager, 300));
        this.spawners.add(SpawnPattern.createStream(gameScene.entityManager, 350, 3));
        this.spawners.add(SpawnPattern.createSpread(gameScene.entityManager, 400));
        this.spawners.add(SpawnPattern.createStream(gameScene.entityManager, 500, 5));
        this.spawners.add(SpawnPattern.createGrid(gameScene.entityManager, 0, 1));
        this.spawners.add(new ZigzagSpawn(gameScene.entityManager));
        this.spawners.add(new ShotSpawn(gameScene.entityManager));
        this.candidates = new ArrayList(spawners.size());
        this.timer = new ProgressAnimation(1000L);
        this.timer.setRepeatMode(RepeatMode.REPEAT_CYCLIC);
        this.timer.addListener(this);
        gameScene.setEffectActive(this.timer, false);
        this.scale = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
    }

    private void spawnEffect(Bounds bounds) {
        PoolItem item = null;
        int i;
        GameWorld entityManager;

        // The upper bound is the unlocked level, so higher levels open more of the cases below;
        // results above 3 spawn nothing.
        i = Rand.randomInt(0, world.getUnlockedLevel());
        entityManager = world.entityManager;
        switch(i) {
            case 0:
                item = entityManager.spawnToxic(bounds);
                break;
            case 1:
                item = entityManager.spawnFreeze(bounds);
                break;
            case 2:
                item = entityManager.spawnInfection(bounds);
                break;
            case 3:
                // Case 3 also needs its own roll of 0, so bombs come less often than the other
                // items; a failed roll leaves item null and skips init.
                if(Rand.randomInt(0, 3) <= 0) {
                    item = entityManager.spawnBombs(bounds, 1);
                }
                break;
            default:
                break;
        }
        if(item != null) {
            item.init(0, 1);
        }
    }

    @Override
    public final void onFinished(Animation anim) {
        if(anim == this.timer) {
            if(this.countdown == 0) {
                GameWorld entityManager = this.world.entityManager;
                // Value already in the world; the budget below subtracts it from the spawn level.
                int total = entityManager.totalValue();
                // getRemaining() is taken as the score here.
                float score = this.getRemaining();
                float elapsed = this.getElapsed() / 1000L;
                // score that play time alone would give, reaching 10000 at MAX_TIME seconds
                float expected = (elapsed > MAX_TIME ? MAX_TIME : elapsed) * 10000.0f / MAX_TIME;
                if(score < expected) {
                    // Worked example: after 150 seconds expected is 150 * 10000 / 300 = 5000, so a
                    // score of 1000 becomes 5000 * 0.25 + 1000 * 0.75 = 2000; a score already at
                    // or above expected is kept as is.
                    score = expected * 0.25f + score * 0.75f;
                }
                // These checks run in rising order so the highest reached threshold wins the last
                // unlockLevel call.
                if(score >= 10000.0f) {
                    this.world.unlockLevel(1);
                }
                if(score >= 50000.0f) {
                    this.world.unlockLevel(2);
                }
                if(score >= 250000.0f) {
                    this.world.unlockLevel(3);
                }
                // If the score is past every threshold the loop ends with index == length and
                // level stays at the last spawn level.
                int level = this.spawnLevels[this.spawnLevels.length - 1];
                int index;
                for(index = 0; index < this.scoreThresholds.length; index++) {
                    if(score < this.scoreThresholds[index]) {
                        level = this.spawnLevels[index];
                        break;
                    }
                }
                // interpolate the spawn level between the two surrounding thresholds
                if(index > 0 && index < this.scoreThresholds.length) {
                    int lowScore = this.scoreThresholds[index - 1];
                    int highScore = this.scoreThresholds[index];
                    int lowLevel = this.spawnLevels[index - 1];
                    // Worked example: a score of 2500 stops the loop at index 5 (threshold 3000),
                    // giving lowScore 2000 and lowLevel 500, so level = 100 * 0.5 + 500 = 550. A
                    // score below 100 leaves index 0 and level 100 with no interpolation.
                    level = (int)((this.spawnLevels[index] - lowLevel) * ((score - lowScore) / (highScore - lowScore))) + lowLevel;
                }
                // The budget is what the level allows beyond the value already in the world; at or
                // below zero no pattern spawns this tick, though the items below still drop.
                int budget = level - total;
                int size = this.spawners.size();
                this.candidates.clear();
                for(int i = 0; i < size; i++) {
                    SpawnPattern pattern = (SpawnPattern)this.spawners.get(i);
                    // Patterns costing more than the whole budget are never drawn.
                    if(pattern.delay <= budget) {
                        this.candidates.add(pattern);
                    }
                }
                // spend the budget on random patterns, dropping those that no longer fit
                while(budget > 0 && this.candidates.size() != 0) {
                    SpawnPattern pattern = (SpawnPattern)Rand.randomElement(this.candidates);
                    if(budget - pattern.delay < 0) {
                        // Example: with a budget of 550, a pattern of delay 400 leaves 150, and
                        // any later draw of a pattern above 150 removes it, so the loop ends once
                        // the budget is spent or nothing left fits.
                        this.candidates.remove(pattern);
                        continue;
                    }
                    pattern.create();
                    budget -= pattern.delay;
                }
                this.spawnEffect(entityManager.randomCorner());
                // A spawn level of 1000 or more, reached from a score of 10000 up, drops a second
                // item at another random corner.
                if(level >= 1000) {
                    this.spawnEffect(entityManager.randomCorner());
                }
                // begin raises repeatCount to 5, so after the first tick spawns come every fifth
                // tick.
                this.countdown = this.repeatCount;
            }
            this.countdown += -1;
        }
    }

    @Override
    public final void end(GameScene anim, Enemy pattern) {
        super.end(anim, pattern);
        // The timer only runs while this mode plays; begin starts it and end stops it.
        this.timer.stop();
    }

    @Override
    public final void begin(GameScene anim, Enemy pattern) {
        super.begin(anim, pattern);
        this.repeatCount = 5;
        this.timer.start();
    }
}
