package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.scenegraph.SceneNode;
import com.daldevo.threedot.scenegraph.NodeFactory;
import com.daldevo.threedot.b.rings.RingEffect;

/**
 * Creates red ring instances for ExplosionEffects lasting 2000 with a random starting angle in 0 to 360.
 */
final class RedBubbleEmitterFactory extends NodeFactory {
  final ExplosionEffects owner;
	private final RingEffect effect;

	RedBubbleEmitterFactory(ExplosionEffects particles, RingEffect effect) {
		owner = particles;
		this.effect = effect;
	}

	@Override
	public final SceneNode create() {
		// Every node shares the one RingEffect. Whether 360 itself can be drawn depends on
		// Rand.randomInt.
		return new SceneNode(owner, effect, 2000, Rand.randomInt(0, 360));
	}
};
