/*
 * Base for game states that listen for removed entities: while it is the scene's current state,
 * each qualifying removal is scored. begin and end unlock input, begin also stops the countdown
 * and records the start time that getElapsed measures from.
 */
package com.daldevo.threedot.gameplay;

import android.os.SystemClock;

public abstract class Powerup implements EntityListener {
    public float[] scale;
    public float strength;
    protected int count;
    protected GameScene world;
    protected long startTime;

    public Powerup() {
        super();
        this.strength = 1.0f;
    }

    /**
     * The no-argument constructor leaves world null, so onRemoved, checkAlive and getRemaining
     * need this constructor.
     */
    public Powerup(GameScene world) {
        super();
        this.strength = 1.0f;
        this.count = 0;
        this.world = world;
    }

    /**
     * Returns twice count as a float; count starts at 0.
     */
    public final float getCount() {
        return this.count * 2;
    }

    public void onTimeUp(GameScene scene) {
    }

    public void end(GameScene scene, Enemy enemy) {
        scene.unlockInput();
    }

    @Override
    public final void onRemoved(Entity e) {
        // Scoring happens only while this powerup is the scene's current state, and never for
        // locked entities or bubbles.
        if (this == this.world.currentState) {
            if (!(e.locked)) {
                if (!(e.isBubble())) {
                    this.world.onScored(e);
                }
            }
        }
    }

    /**
     * A false argument explodes the player; true does nothing.
     */
    public final void checkAlive(boolean alive) {
        if (!alive) {
            this.world.explodePlayer();
        }
    }

    public void begin(GameScene scene, Enemy enemy) {
        scene.unlockInput();
        scene.stopCountdown();
        this.startTime = SystemClock.uptimeMillis();
    }

    public boolean isExpired() {
        return false;
    }

    public float getDuration() {
        return 2f;
    }

    /**
     * Example: totalCombo 100, comboCount 3 and comboBonus 50 give 100 + 150 - 50 = 200; a
     * comboCount of 1 adds nothing.
     */
    public final int getRemaining() {
        ComboCounter combo = this.world.scoreState;
        return combo.totalCombo + ((combo.comboCount * combo.comboBonus) - combo.comboBonus);
    }

    /**
     * Milliseconds since begin on the uptime clock, which wall-clock changes do not move; the
     * value means nothing before begin runs.
     */
    public final long getElapsed() {
        return SystemClock.uptimeMillis() - this.startTime;
    }
}
