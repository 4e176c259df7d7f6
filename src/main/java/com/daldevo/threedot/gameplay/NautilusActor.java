/*
 * Configures a pooled flocking enemy that homes on the player. One static rules object, built from
 * NautilusSteering and tuned once in the static block, is shared by every instance. scratchVector
 * is a shared temporary that NautilusSteering reuses on each force calculation.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.BoundingSphere;
import com.daldevo.threedot.math.Vector3;

public final class NautilusActor extends SteeringActor {

  static Vector3 scratchVector = new Vector3();
  // Flocking configuration for nautilus monsters.
  private static final FlockingRules nautilusRules = new NautilusSteering();
  static {
    nautilusRules.separationRadius = 1.0f;
    nautilusRules.separationWeight = 0.3f;
    nautilusRules.alignmentWeight = 0.1f;
    nautilusRules.cohesionWeight = 0.1f;
    nautilusRules.arriveWeight = 0.1f;
    nautilusRules.wanderWeight = 0.075f;
    nautilusRules.maxForceScale = 1.125f;
  }

  public NautilusActor(final GameScene scene, final Vector3 origin) {
    super(scene, "nautilus", nautilusRules);
    final BoundingSphere bounds = new BoundingSphere();
    bounds.setRadius(0.05f);
    // The collision sphere, radius 0.05, sits 0.06 above the actor's origin.
    bounds.setLocalCenter(new Vector3(0.0f, 0.06f, 0.0f));
    bounds.enabled = true;
    sprite.boundingVolume = bounds;
    turnRate = 720.0f;
    speed = 1.125f;
    // The passed vector becomes the position itself, so later changes to that vector move the
    // actor.
    position = origin;
    steering.setZero();
  }

  @Override
  protected final boolean updateIdleGoal() {
    boolean seeking;
    // When a player exists, the goal is the player's position and the method returns true without
    // running the base idle logic.
    if (world.playerEntity != null) {
      final Vector3 target = world.playerEntity.position;
      setGoal(target);
      seeking = true;
    } else {
      seeking = super.updateIdleGoal();
    }
    return seeking;
  }

  @Override
  public final int getBoomIndex() {
    return 7;
  }

  @Override
  public final void reset() {
    // Pooled actors are reused, so the speed and steering are restored after the base reset.
    super.reset();
    speed = 1.125f;
    steering.setZero();
  }
}
