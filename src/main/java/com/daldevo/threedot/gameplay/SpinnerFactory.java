package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.engine.math.RandomUtils;
import com.daldevo.threedot.engine.particle.Particle;
import com.daldevo.threedot.engine.particle.ParticleFactory;
import com.daldevo.threedot.game.effect.ParticleEffect;

/**
 * Creates particles for ExplosionEffects lasting 2000 with a random starting angle in 0 to 360.
 */
final class SpinnerFactory extends ParticleFactory {
  final ExplosionEffects owner;
	private final ParticleEffect effect;

	SpinnerFactory(ExplosionEffects particles, ParticleEffect effect) {
		owner = particles;
		this.effect = effect;
	}

	@Override
	public final Particle create() {
		return new Particle(owner, effect, 2000, RandomUtils.randomInt(0, 360));
	}
};
