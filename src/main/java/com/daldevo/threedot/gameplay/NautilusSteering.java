/*
 * Replaces the flocking force for nautilus actors that are not hunting: it pulls toward the goal
 * in proportion to distance, pushes back in inverse proportion, and lowers maxSpeed when the
 * distance is near 1.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

final class NautilusSteering extends FlockingRules {
  @Override
  protected final void addForce(final SteeringActor actor, final Vector3 force) {
    actor.maxSpeed = 1.0f;
    if (actor.isHunting()) {
      super.addForce(actor, force);
    } else {
      final float distance = actor.position.distance(actor.goal);
      // Slows down while the distance to the goal is close to 1.
      float falloff = Math.abs(1.0f - Math.abs(distance));
      if (falloff < 0.1f) {
        // At distance 0.95 the falloff is 0.05, so maxSpeed drops to 0.5; at distance 2 the
        // falloff is set to 1, giving a pull of 2 and a push of 0.165.
        actor.maxSpeed = falloff / 0.1f;
      } else {
        falloff = 1.0f;
      }

      force.setFrom(actor.goal).subtract(actor.position).normalize()
          .scale(1.0f * falloff * distance);

      NautilusActor.scratchVector.setFrom(actor.position).subtract(actor.goal).normalize()
          .scale(falloff * 0.33f / distance);
      force.add(NautilusActor.scratchVector);
    }
  }
}
