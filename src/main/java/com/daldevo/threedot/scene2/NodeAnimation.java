/*
 * Base for animations bound to one SceneNode, running for a given duration.
 */
package com.daldevo.threedot.scene2;

import com.daldevo.threedot.tween.Animation;

public abstract class NodeAnimation extends Animation {
    protected SceneNode node;

    public NodeAnimation(SceneNode node, long duration) {
        super(duration);

        this.node = node;
    }
}
