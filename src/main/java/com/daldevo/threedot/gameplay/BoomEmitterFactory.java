/*
 * Pool factory for ExplosionEffects boom buckets: each created node shares one ParticleSprite and
 * gets a 750 ms lifetime and type 0, shorter than the white boom's 1000 ms.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scenegraph.NodeFactory;
import com.daldevo.threedot.scenegraph.SceneNode;
import com.daldevo.threedot.particle.ParticleSprite;

final class BoomEmitterFactory extends NodeFactory {
    final ExplosionEffects owner;
    private final ParticleSprite effect;

    BoomEmitterFactory(ExplosionEffects owner, ParticleSprite effect) {
        this.owner = owner;
        this.effect = effect;
    }

    @Override
    public final SceneNode create() {
        ExplosionEffects owner = this.owner;
        ParticleSprite effect = this.effect;
        long lifetime = 750L;
        byte type = 0;
        return new SceneNode(owner, effect, lifetime, type);
    }
}
