/*
 * Drives whole games under Robolectric through a GameHost and checks what a player meets: scoring
 * and combos, lives and respawn taps, each bonus bubble, zen's countdown, spawn timing per mode,
 * the score unlock, squid pooling, fish steering and tilt movement. A host, scene and world are
 * created on the first play call and shared by the helpers within one test. play enters a mode,
 * quiet empties the field, and the spawn helpers then pick up the newest entity with last. Time
 * passes only through host calls such as frame, run, until and settle, so each check sits after
 * the wait that lets the game act.
 */
package com.daldevo.threedot.gameplay;

import static org.junit.Assert.*;

import android.hardware.Sensor;
import android.os.SystemClock;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene2.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Set on the first play call and kept, so a test that plays several modes stays in one running
     * game.
     */
    private GameHost host;
    private GameScene g;
    private GameWorld w;

    /**
     * Taps start, then the chosen mode's button, then the help screen's regular button. It then
     * waits, with a limit of 2000, until the scene has a current state.
     */
    private void play(Function<GameScene, Button> mode) {
        if (host == null) {
            host = GameHost.start();
            g = host.game;
            w = g.entityManager;
        }
        host.tap(g.startButton);
        host.tap(mode.apply(g));
        // The regular button is tapped at its converted pixel coordinates rather than as a widget.
        float[] at = GameHost.pixels(g.modeHelpScreen.regularButton);
        host.tap(at[0], at[1]);
        host.until(() -> g.currentState != null, 2000);
    }

    /** Ends the mode's spawner and clears the field, so only what the test spawns plays. */
    private void quiet() {
        g.currentState.end(g, g.playerEntity);
        // The state is ended before the clear so its spawner cannot refill the field afterwards.
        w.clearAll();
    }

    @SuppressWarnings("unchecked")
    private List<Entity> entities() {
        // The list is reached through a raw field and cast, hence the suppressed warning.
        return (List<Entity>) w.getEntities().list;
    }

    private Entity last() {
        // The helpers take the newest spawn to be the list's last element; on an empty list this
        // throws.
        return entities().get(entities().size() - 1);
    }

    private int lives() {
        // lives is private in GameScene, so it is read by reflection through GameHost.field and
        // unboxed.
        return (Integer) GameHost.field(g, GameScene.class, "lives");
    }

    private void gone(Entity... es) {
        // Waits, with a limit of 5000, until none of the given entities is still in the world's
        // list.
        host.until(() -> { for (Entity e : es) if (entities().contains(e)) return false; return true; }, 5000);
    }

    @Test
    public void enemiesABombDestroysScoreTheirPointsAndTheComboClosesWithItsBonus() {
        play(s -> s.classicButton);
        quiet();
        w.spawnBullets(w.randomCorner(), 1);
        w.spawnFish(w.randomCorner(), 1);
        w.spawnWhirligig(w.randomCorner(), 1);
        // The snapshot is taken before the bomb spawns, so the wait below covers the three enemies
        // and not the bomb.
        Entity[] enemies = entities().toArray(new Entity[0]);
        w.spawnBombs(w.randomCorner(), 1);
        // Placing the bomb on the player is what sets it off in this test.
        last().position.setFrom(g.playerEntity.position);
        gone(enemies);
        assertEquals("SCORE: 22", g.scoreLabel.text.toString());
        assertEquals("COMBO: 22*3", g.comboLabel.text.toString());
        // After the combo closes, the expected score of 66 equals its 22 points times its 3 kills,
        // and the combo resets to 0*0.
        host.run(2100);
        assertEquals("SCORE: 66", g.scoreLabel.text.toString());
        assertEquals("COMBO: 0*0", g.comboLabel.text.toString());
    }

    private void hitPlayer() {
        w.spawnBullets(w.randomCorner(), 1);
        Entity enemy = last();
        // The enemy must be ready before it is moved onto the player; the scene dropping its
        // player marks the hit.
        host.until(enemy::isReady, 2000);
        enemy.position.setFrom(g.playerEntity.position);
        host.until(() -> g.playerEntity == null, 2000);
    }

    @Test
    public void aHitCostsALifeAndATapPlacesANewPlayerUntilTheGameIsOver() {
        play(s -> s.classicButton);
        quiet();
        // As on a phone, readings come in: a tilted one makes the player's drawn place follow it, and one
        // along the grip's rest tilt holds it still.
        tilt(1f, -6.3f, -9.2f);
        tilt(0f, -6.3f, -9.2f);
        hitPlayer();
        // Play starts with 3 lives, so the first hit leaves 2.
        assertEquals(2, lives());
        // The respawn hint stays up until a tap; a tap at pixel (600, 120) is expected to put the
        // new player at world (5/3, 1).
        assertTrue(g.newLocationHint.isTouchable());
        assertEquals("Tap to continue from new location.", g.newLocationHint.text);
        host.tap(600, 120);
        assertFalse(g.newLocationHint.isTouchable());
        assertTrue(g.playerEntity.isAlive());
        assertEquals(5f / 3f, g.playerEntity.position.x, 0.01f);
        assertEquals(1f, g.playerEntity.position.y, 0.01f);
        // Two more hits take lives to 1 and then to 0, each followed by a respawn tap at
        // mid-screen; at 0 lives the game is not yet over.
        for (int life = 1; life >= 0; life--) {
            hitPlayer();
            assertEquals(life, lives());
            host.tap(400, 240);
        }
        assertFalse(g.gameOverHint.isTouchable());
        // A fourth hit with no lives left shows the game-over hint instead of the respawn hint.
        hitPlayer();
        assertFalse(g.newLocationHint.isTouchable());
        assertTrue(g.gameOverHint.isTouchable());
        assertEquals("Game over. Tap to continue.", g.gameOverHint.text);
    }

    /** Spawns the bubble, waits until it may act, then pops it on the enemy. */
    private Bubble pop(Function<GameWorld, ?> bubble, Entity enemy, float x, float y) {
        bubble.apply(w);
        Bubble b = (Bubble) last();
        host.until(b::isReady, 3000);
        // The bubble and the enemy share one spot so the bubble's effect reaches the enemy; one
        // frame then lets the activation act.
        b.position.set(x, y, 0);
        enemy.position.set(x, y, 0);
        b.activate(g.playerEntity);
        host.frame();
        return b;
    }

    private Entity enemy(Function<GameWorld, ?> spawn) {
        spawn.apply(w);
        return last();
    }

    @Test
    public void eachBonusActsOnTheEnemiesItReaches() {
        play(s -> s.classicButton);
        quiet();
        g.playerEntity.spawnTime = Long.MAX_VALUE; // enemies homing in meanwhile must not take a life
        Entity frozen = enemy(x -> x.spawnBullets(x.randomCorner(), 1));
        Bubble freeze = pop(x -> x.spawnFreeze(x.randomCorner()), frozen, 1.5f, 0.8f);
        // Once the enemy is frozen, its position must not change over the following run(500).
        host.until(frozen::isFrozen, 1000);
        Vector3 at = frozen.position.copy();
        host.run(500);
        assertEquals(at.toString(), frozen.position.toString());
        // The frozen enemy, moved onto the player, is removed while the player keeps all 3 lives.
        frozen.position.setFrom(g.playerEntity.position);
        gone(frozen);
        assertTrue(g.playerEntity.isAlive());
        assertEquals(3, lives());
        gone(freeze);

        HomingActor stunned = (HomingActor) enemy(x -> x.spawnFish(x.randomCorner(), 1));
        float speed = stunned.speed;
        Bubble toxic = pop(x -> x.spawnToxic(x.randomCorner()), stunned, -1.5f, 0.8f);
        host.until(stunned::isStunned, 1000);
        // The toxic bubble's stun halves the fish's speed.
        assertEquals(speed / 2, stunned.speed, 1e-6f);
        gone(toxic);

        HomingActor prey = (HomingActor) enemy(x -> x.spawnWhirligig(x.randomCorner(), 1));
        HomingActor hunter = (HomingActor) enemy(x -> x.spawnBullets(x.randomCorner(), 1));
        pop(x -> x.spawnInfection(x.randomCorner()), hunter, 1.5f, -0.8f);
        // The prey is placed apart at (-2.5, -1.2). The infected bullet must start hunting, take
        // the whirligig as its child, and both must end dead within the limits.
        prey.position.set(-2.5f, -1.2f, 0);
        host.until(hunter::isHunting, 1000);
        host.until(() -> hunter.child == prey, 4000);
        host.until(() -> !hunter.isAlive(), 8000);
        assertFalse(prey.isAlive());
        gone(hunter, prey);
    }

    @Test
    public void bonusesStillComeAfterRunsRestartedWithBonusesOnTheField() {
        play(s -> s.classicButton);
        // Runs nine rounds. Each round re-arms the player, checks that a freeze bubble can still
        // be spawned, taps mid-screen, waits for the screens to settle, and restarts from the
        // pause screen, leaving bubbles on the field for the next round.
        for (int run = 0; run < 9; run++) {
            g.playerEntity.spawnTime = Long.MAX_VALUE;
            assertNotNull(w.spawnFreeze(w.randomCorner()));
            host.tap(400, 240);
            host.settle();
            host.tap(g.pauseScreen.restartButton);
        }
    }

    @Test
    public void zenCountsDownFromAMinuteGainsHalfAMinutePerTimeBonusAndEndsAtZero() {
        play(s -> s.zenButton);
        assertTrue(g.countdownText.isTouchable());
        assertFalse(g.lifeBoard.isTouchable());
        int seconds = g.countdownText.seconds;
        // Some time has passed since the mode began, so the clock reads more than 55 and at most
        // 60.
        assertTrue(seconds > 55 && seconds <= 60);
        w.spawnTime(w.randomCorner(), 1);
        Bubble bonus = (Bubble) last();
        // The time bubble placed on the player pops and adds 30 seconds; after run(100) the bonus
        // label shows.
        bonus.position.setFrom(g.playerEntity.position);
        host.until(bonus::isPopping, 500);
        assertEquals(seconds + 30, g.countdownText.seconds, 1); // the clock may tick meanwhile
        host.run(100);
        assertTrue(g.bonusLabel.isTouchable());
        assertEquals("+30 sec.", g.bonusLabel.text);
        // Kept in a local so the final check applies to this player, whatever the scene's field
        // holds after game over.
        ThreeDotPlayer player = g.playerEntity;
        // With 2 seconds left, the clock reaches 0 within the 3000 limit, which ends the game.
        g.countdownText.setSeconds(2);
        host.until(g.gameOverHint::isTouchable, 3000);
        assertEquals(0, g.countdownText.seconds);
        assertFalse(player.isAlive());
    }

    @Test
    public void eachModeSpawnsAtItsRateFromItsStartUntilItEnds() {
        // Each row pairs a mode button with the ms after the state's start at which spawns are
        // expected: classic at 1000 and 6000, crazy shake every 1000 up to 3000, and zen every
        // 2000 from 1000 to 5000.
        Object[][] modes = {{(Function<GameScene, Button>) s -> s.classicButton, new long[] {1000, 6000}},
                {(Function<GameScene, Button>) s -> s.crazyShakeButton, new long[] {1000, 2000, 3000}},
                {(Function<GameScene, Button>) s -> s.zenButton, new long[] {1000, 3000, 5000}}};
        for (Object[] mode : modes) {
            play((Function<GameScene, Button>) mode[0]);
            long start = g.currentState.startTime;
            long[] ticks = (long[]) mode[1];
            List<Long> seen = new ArrayList<>();
            int size = entities().size();
            // Steps frame by frame until 500 ms past the last expected time. Any frame in which
            // the entity count grows records one spawn time, however many entities it added.
            while (SystemClock.uptimeMillis() - start < ticks[ticks.length - 1] + 500) {
                g.playerEntity.spawnTime = Long.MAX_VALUE; // a bonus the player touches re-arms it 100 ms later
                host.frame();
                if (entities().size() > size) seen.add(SystemClock.uptimeMillis() - start);
                size = entities().size();
            }
            assertEquals(ticks.length, seen.size());
            // Each spawn must land within 100 ms of its expected time, and no extra spawn may
            // appear.
            for (int i = 0; i < ticks.length; i++) assertEquals(ticks[i], seen.get(i), 100);
            // After quitting and running 3000, every entity left must be one that was already on
            // the field, so nothing spawns after the end; settle readies the screens for the next
            // mode.
            List<Entity> field = new ArrayList<>(entities());
            g.act(g.confirmQuitButton);
            host.run(3000);
            assertTrue(field.containsAll(entities()));
            host.settle();
        }
    }

    @Test
    public void classicAtTenThousandUnlocksTheFreezeBombOnce() {
        play(s -> s.classicButton);
        g.playerEntity.spawnTime = Long.MAX_VALUE;
        // A total combo of 10000 must unlock level 1 within the limit, recorded both in the
        // activity's data store and in the scene.
        g.scoreState.totalCombo = 10000;
        host.until(g.bonusLabel::isTouchable, 6000);
        assertEquals("Freeze Bomb Unlocked!", g.bonusLabel.text);
        assertEquals(1, g.activity.dataStore.getUnlockedLevel());
        assertEquals(1, g.getUnlockedLevel());
        host.until(() -> !g.bonusLabel.isTouchable(), 2000);
        // Once the label hides, 5500 worth of 16-step frames must pass without it showing again.
        for (int t = 0; t < 5500; t += 16) {
            host.frame();
            assertFalse(g.bonusLabel.isTouchable());
        }
    }

    @Test
    public void classicPastTheLastScoreThresholdSpawnsTheLargestWave() {
        play(s -> s.classicButton);
        g.playerEntity.spawnTime = Long.MAX_VALUE;
        w.clearAll();
        // With the field cleared and a total combo of 600000, the next wave's total value must
        // exceed 3000; the failure message shows the value seen.
        g.scoreState.totalCombo = 600000;
        host.until(() -> w.totalValue() > 0, 1500);
        assertTrue(String.valueOf(w.totalValue()), w.totalValue() > 3000);
    }

    @Test
    public void squidsComeFromTheirOwnPoolWhenTheCellPoolIsEmpty() {
        play(s -> s.classicButton);
        quiet();
        // 32 bullets empty the bullet pool, yet three squids must still be added, the last of them
        // a SquidEnemy.
        w.spawnBullets(w.randomCorner(), 32);
        assertEquals(0, w.getBulletSpawner().getAvailableCount());
        int size = entities().size();
        w.spawnSquids(true, 3, false);
        assertEquals(size + 3, entities().size());
        assertTrue(last() instanceof SquidEnemy);
    }

    /** The flock's pull depends on where the fish are relative to each other, not on where the flock is. */
    @Test
    public void aFishSteersTheSameWhereverItsFlockIs() {
        play(s -> s.classicButton);
        quiet();
        w.spawnFish(w.randomCorner(), 2);
        SteeringActor a = (SteeringActor) entities().get(0), b = (SteeringActor) last();
        host.until(() -> a.state == EntityState.ALIVE && b.state == EntityState.ALIVE, 3000);
        Vector3[] steering = new Vector3[2];
        // The second pass shifts both fish and the goal by 1 in x. Offsets stay the same (b is
        // always (0.5, 0.3) from a), so the steering set by a direct rules.apply must match within
        // 1e-5.
        for (int i = 0; i < 2; i++) {
            a.position.set(i - 1f, 0.5f, 0);
            b.position.set(i - 0.5f, 0.8f, 0);
            a.goal.set(i, -0.5f, 0);
            a.rules.apply(a);
            steering[i] = a.velocity3.copy();
        }
        assertEquals(steering[0].x, steering[1].x, 1e-5f);
        assertEquals(steering[0].y, steering[1].y, 1e-5f);
    }

    @Test
    public void tiltMovesThePlayerWithTheSensitivityGain() {
        play(s -> s.classicButton);
        quiet();
        // The same reading is taken under swapped scale settings. Going from X 1, Y 0 to X 0, Y 1
        // is expected to scale the x velocity by 0.4 and the y velocity by 2.5.
        g.setScaleX(1f);
        g.setScaleY(0f);
        Vector3 fast = velocity();
        g.setScaleX(0f);
        g.setScaleY(1f);
        Vector3 slow = velocity();
        assertEquals(0.4f, slow.x / fast.x, 1e-4f);
        assertEquals(2.5f, slow.y / fast.y, 1e-4f);
    }

    @Test
    public void aHardTiltStopsThePlayerAtEachEdgeOfThePlayAreaAndTiltingBackMovesItAway() {
        play(s -> s.classicButton);
        quiet();
        com.daldevo.threedot.math.Bounds area = g.playArea;
        // Readings beside the regular grip's rest tilt (-6.3 0 -9.2) that drive the player left, right, down, up.
        float[][] tilts = {{9f, -6.3f, -9.2f}, {-9f, -6.3f, -9.2f}, {0f, 3f, -9.2f}, {0f, -9.8f, 0f}};
        // It stops 0.1 inside, where the enemies stop too, so they can still reach it in a corner.
        float[] edges = {area.min.x + 0.1f, area.max.x - 0.1f, area.min.y + 0.1f, area.max.y - 0.1f};
        // p refers to the player's position object, so each check reads that frame's value.
        Vector3 p = g.playerEntity.position;
        for (int i = 0; i < tilts.length; i++) {
            tilt(tilts[i]);
            // Each tilt is held for 4000 worth of 16-step frames. The player must stay in the area
            // on every frame and end 0.1 inside the matching edge: x for the first two tilts, y
            // for the last two.
            for (int t = 0; t < 4000; t += 16) {
                host.frame();
                assertTrue(p.toString(), p.x >= area.min.x && p.x <= area.max.x && p.y >= area.min.y && p.y <= area.max.y);
            }
            assertEquals(edges[i], i < 2 ? p.x : p.y, 1e-4f);
        }
        // After the upward tilt, the downward reading must bring the player more than 1 below the
        // top within run(500).
        tilt(0f, 3f, -9.2f);
        host.run(500);
        assertTrue(p.y < area.max.y - 1f);
    }

    private void tilt(float... values) {
        // Builds the reading and hands it straight to the activity's onSensorChanged, then runs
        // one frame so the game picks it up.
        g.activity.onSensorChanged(SensorEventBuilder.newBuilder().setValues(values)
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
        host.frame();
    }

    /** Sends one accelerometer reading and returns the player's velocity; checks the player moves with it. */
    private Vector3 velocity() {
        ThreeDotPlayer player = g.playerEntity;
        // Uses one fixed reading (3, 4, 8). Both velocity parts must be non-zero, which also keeps
        // the caller's ratios from dividing by zero, and over run(160) each axis must move in the
        // velocity's direction.
        tilt(3f, 4f, 8f);
        Vector3 v = player.velocity.copy(), from = player.position.copy();
        host.run(160);
        assertTrue(v.x != 0 && v.y != 0);
        assertEquals(Math.signum(v.x), Math.signum(player.position.x - from.x), 0);
        assertEquals(Math.signum(v.y), Math.signum(player.position.y - from.y), 0);
        return v;
    }
}
