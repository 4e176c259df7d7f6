/*
 * Pool factory for the one-node white boom bucket: each node shares the one ParticleSprite, lasts
 * 1000 ms and gets type 0.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scenegraph.NodeFactory;
import com.daldevo.threedot.scenegraph.SceneNode;
import com.daldevo.threedot.particle.ParticleSprite;

final class WhiteBoomEmitterFactory extends NodeFactory {
    final ExplosionEffects owner;
    private final ParticleSprite effect;

    WhiteBoomEmitterFactory(ExplosionEffects owner, ParticleSprite effect) {
        this.owner = owner;
        this.effect = effect;
    }

    @Override
    public final SceneNode create() {
        ExplosionEffects owner = this.owner;
        ParticleSprite effect = this.effect;
        long lifetime = 1000L;
        byte type = 0;
        return new SceneNode(owner, effect, lifetime, type);
    }
}
