/*
 * Checks Bounds against worked numbers: shrink and scale, clamp with an inset and a margin, and
 * randomPoint's range and z.
 */
package com.daldevo.threedot.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoundsTest {
    private static void assertBounds(Bounds b, float x0, float y0, float x1, float y1) {
        assertEquals(x0, b.min.x, 1e-6f);
        assertEquals(y0, b.min.y, 1e-6f);
        assertEquals(x1, b.max.x, 1e-6f);
        assertEquals(y1, b.max.y, 1e-6f);
    }

    @Test
    public void shrinkNarrowsBothSidesAndScaleStretchesXByAspectAndYByTwo() {
        // shrink(0.25, 0.5) takes 0.25 off each x side and 0.5 off each y side. scale(1.5) then
        // gives x ±1.125 (0.75 × 1.5) and y ±1 (0.5 × 2), while the bounds the copy came from stay
        // unchanged.
        Bounds b = new Bounds(-1f, -1f, 1f, 1f);
        b.shrink(0.25f, 0.5f);
        assertBounds(b, -0.75f, -0.5f, 0.75f, 0.5f);
        Bounds copy = new Bounds(b);
        copy.scale(1.5f);
        assertBounds(copy, -1.125f, -1f, 1.125f, 1f);
        assertBounds(b, -0.75f, -0.5f, 0.75f, 0.5f);
    }

    @Test
    public void clampPullsPointsInsideTheInsetBoxNarrowedByTheMargin() {
        Bounds b = new Bounds(0f, 0f, 4f, 4f);
        // With inset.x 2 and margin 1, x = 1 is expected to move to 3 and y = 5 to 3, while z
        // stays 7.
        b.inset.x = 2f;
        Vector3 p = new Vector3(1f, 5f, 7f);
        assertTrue(b.clamp(p, 1f));
        assertEquals(3f, p.x, 0f);
        assertEquals(3f, p.y, 0f);
        assertEquals(7f, p.z, 0f);
        // exactly on the edge still counts as clamped; strictly inside does not
        assertTrue(b.clamp(p, 1f));
        // The point (4, 2) must come back with both coordinates unchanged.
        Vector3 inside = new Vector3(4f, 2f, 0f);
        assertFalse(b.clamp(inside, 1f));
        assertEquals(4f, inside.x, 0f);
        assertEquals(2f, inside.y, 0f);
    }

    @Test
    public void randomPointStaysInsideAndTakesTheGivenZ() {
        Bounds b = new Bounds(-2f, 1f, -1f, 3f);
        Vector3 p = new Vector3();
        // 500 samples must each fall in the box with min included and max excluded, and each must
        // take z 0.5.
        for (int i = 0; i < 500; i++) {
            b.randomPoint(p, 0.5f);
            assertTrue(p.x >= -2f && p.x < -1f && p.y >= 1f && p.y < 3f);
            assertEquals(0.5f, p.z, 0f);
        }
    }
}
