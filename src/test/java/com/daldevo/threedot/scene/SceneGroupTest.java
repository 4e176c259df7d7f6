/*
 * Checks that release on a childless group leaves addChild working, and that a copy taken after
 * one addChild keeps that child, so one more addChild on the copy gives two.
 */
package com.daldevo.threedot.scene;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A group's children as addChild, copy and release see them. */
public class SceneGroupTest {
    @Test
    public void emptyGroupReleasesAndCopyKeepsChildrenThroughAnAdd() {
        SceneGroup group = new SceneGroup("g", null);
        group.release();
        group.addChild(new SceneGroup("a", null));
        SceneGroup copy = (SceneGroup) group.copy();
        copy.addChild(new SceneGroup("b", null));
        assertEquals(2, copy.getChildren().length);
    }
}
