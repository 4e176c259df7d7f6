/*
 * Exercises the tween classes through ProgressAnimation, whose value goes from 0 to 1 over its
 * duration, and through value animations that write a node's rotation or a float array. Sequence
 * plays children one after another, Parallel lasts as long as its longest child and can be paused,
 * RepeatMode chooses what follows a pass, and AnimationQueue plays enqueued animations in turn.
 * advance returns true while more remains and false once the animation has ended. A shared list
 * records onFinished calls.
 */
package com.daldevo.threedot.tween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.SceneGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Animation timing: durations in ms, advance in seconds, listeners told at the end of a pass. */
public class TweenTest {
    private final List<Animation> finished = new ArrayList<Animation>();
    private final AnimationListener recorder = new AnimationListener() {
        @Override public void onFinished(Animation a) { finished.add(a); }
    };

    @Test
    public void sequencePlaysChildrenInOrderAndTellsListenersOnceAtTheEnd() {
        ProgressAnimation a = new ProgressAnimation(200), b = new ProgressAnimation(300);
        Sequence seq = new Sequence();
        seq.addChild(a);
        seq.addChild(b);
        // A sequence's duration is the sum of its children's: 200 + 300.
        assertEquals(500, seq.duration);
        seq.addListener(recorder);
        seq.start();
        assertTrue(seq.advance(0.1f));
        // 100 ms into a's 200 ms gives 0.5; b has not started.
        assertEquals(0.5f, a.value, 1e-6f);
        assertEquals(0f, b.value, 0f);
        assertTrue(seq.advance(0.1f));
        assertEquals(1f, a.value, 0f);
        assertTrue(seq.advance(0.15f));
        // At 0.35 s, a ended at 200 ms and b is 150 of its 300 ms along.
        assertEquals(0.5f, b.value, 1e-6f);
        assertTrue(finished.isEmpty());
        // 0.5 s runs past the 500 ms end, so b is held at 1 and the listener is told once.
        assertFalse(seq.advance(0.5f));
        assertEquals(1f, b.value, 0f);
        assertEquals(1, finished.size());
        assertFalse(seq.advance(0.1f));
        assertEquals(1, finished.size());

        // reverse mode plays the children again once the last one ends
        seq.setRepeatMode(RepeatMode.REPEAT_REVERSE);
        seq.start();
        assertTrue(seq.advance(0.2f));
        assertTrue(seq.advance(0.3f));
        // 0.2 + 0.3 s ends the first 500 ms pass exactly, and 0.1 s more puts a at 0.5 again.
        assertTrue(seq.advance(0.1f));
        assertEquals(0.5f, a.value, 1e-6f);
    }

    @Test
    public void parallelRunsUntilItsLongestChildEnds() {
        ProgressAnimation a = new ProgressAnimation(100), b = new ProgressAnimation(300);
        Parallel par = new Parallel();
        par.addChild(a);
        par.addChild(b);
        assertEquals(300, par.duration);
        par.addListener(recorder);
        par.start();
        assertTrue(par.advance(0.15f));
        assertEquals(1f, a.value, 0f);
        // After 150 ms, a (100 ms) is done and b is at 150/300.
        assertEquals(0.5f, b.value, 1e-6f);
        assertTrue(finished.isEmpty());
        par.paused = true;
        // While paused, a second of advance keeps the group running but moves nothing.
        assertTrue(par.advance(1f));
        assertEquals(0.5f, b.value, 1e-6f);
        par.paused = false;
        // 150 ms more reaches 300 ms and ends the group.
        assertFalse(par.advance(0.15f));
        assertEquals(1, finished.size());
        par.start();
        par.stop();
        assertFalse(par.running);
    }

    @Test
    public void repeatModesDecideWhatFollowsAPass() {
        ProgressAnimation once = new ProgressAnimation(100);
        once.addListener(recorder);
        once.start();
        assertFalse(once.advance(0.25f));
        assertEquals(1f, once.value, 0f);
        assertFalse(once.running);

        ProgressAnimation cyclic = new ProgressAnimation(100);
        cyclic.setRepeatMode(RepeatMode.REPEAT_CYCLIC);
        cyclic.addListener(recorder);
        cyclic.start();
        assertTrue(cyclic.advance(0.1f));
        assertTrue(cyclic.advance(0.05f));
        assertEquals(0.5f, cyclic.value, 1e-6f);
        // The cyclic pass ends after 100 ms, and its listener call joins once's, making two; 50 ms
        // into the next pass the value is 0.5.
        assertEquals(2, finished.size());

        // reverse flips the direction each pass, so a value animation runs back to its start
        SceneGroup node = new SceneGroup("n", null);
        RotationAnimation turn = new RotationAnimation(node, 100, new Vector3(), new Vector3(0f, 0f, 40f));
        turn.setRepeatMode(RepeatMode.REPEAT_REVERSE);
        turn.start();
        assertTrue(turn.advance(0.1f));
        assertEquals(40f, node.getRotation().z, 1e-4f);
        assertEquals(-1, turn.direction);
        assertTrue(turn.advance(0.025f));
        // 25 ms into the 100 ms way back takes off a quarter of 40: 40 - 10 = 30.
        assertEquals(30f, node.getRotation().z, 1e-4f);
        assertTrue(turn.advance(0.075f));
        // 75 ms more finishes the return pass, and the direction turns forward again.
        assertEquals(1, turn.direction);

        // and so does an array interpolator; stopped, it rests at its start again
        float[] tint = new float[1];
        ArrayInterpolator pulse = new ArrayInterpolator(tint, 100, new float[] { 0f }, new float[] { 4f });
        pulse.setRepeatMode(RepeatMode.REPEAT_REVERSE);
        pulse.start();
        assertTrue(pulse.advance(0.1f));
        assertTrue(pulse.advance(0.025f));
        // Same arithmetic: 4 - 4 × 0.25 = 3.
        assertEquals(3f, tint[0], 1e-4f);
        pulse.stop();
        pulse.update(0f);
        assertEquals(0f, tint[0], 0f);
    }

    @Test
    public void queuePlaysEachAnimationOnceAndResumesAfterStop() {
        ProgressAnimation a = new ProgressAnimation(100), b = new ProgressAnimation(100);
        AnimationQueue queue = new AnimationQueue();
        queue.enqueue(a);
        queue.enqueue(b);
        assertTrue(queue.advance(0.05f));
        assertEquals(0.5f, a.value, 1e-6f);
        assertTrue(queue.advance(0.05f));
        // a's 100 ms end after two steps, so the third step's time goes to b.
        assertTrue(queue.advance(0.05f));
        assertEquals(0.5f, b.value, 1e-6f);
        queue.stop();
        // Once stopped, the queue reports nothing left to run.
        assertFalse(queue.advance(0.05f));
        ProgressAnimation c = new ProgressAnimation(100);
        queue.enqueue(c);
        assertTrue(queue.advance(0.05f));
        assertEquals(0.5f, c.value, 1e-6f);
        // 0.1 s more ends c with nothing left queued.
        assertFalse(queue.advance(0.1f));
    }
}
