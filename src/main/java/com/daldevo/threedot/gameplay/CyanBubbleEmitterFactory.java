/*
 * Pool factory for the cyan ring bucket: each created node shares one RingEffect, lasts 2000 ms
 * and gets a fresh Rand.randomInt(0, 360) value as its last constructor argument, so that value
 * varies node by node.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scenegraph.NodeFactory;
import com.daldevo.threedot.scenegraph.SceneNode;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.b.rings.RingEffect;

final class CyanBubbleEmitterFactory extends NodeFactory {
    final ExplosionEffects owner;
    private final RingEffect effect;

    CyanBubbleEmitterFactory(ExplosionEffects owner, RingEffect effect) {
        this.owner = owner;
        this.effect = effect;
    }

    @Override
    public final SceneNode create() {
        ExplosionEffects owner = this.owner;
        RingEffect effect = this.effect;
        long lifetime = 2000L;
        int type = Rand.randomInt(0, 360);
        return new SceneNode(owner, effect, lifetime, type);
    }
}
