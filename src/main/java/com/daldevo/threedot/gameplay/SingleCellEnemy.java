/*
 * A flocking enemy whose steering weights are fixed once in a shared static table. Whenever a
 * player entity exists, its idle goal is that player's position.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.BoundingSphere;

public final class SingleCellEnemy extends SteeringActor {
  private static final FlockingRules SETTINGS = new FlockingRules();
  static {
    SETTINGS.separationRadius = 1.f;
    SETTINGS.separationWeight = .3f;
    SETTINGS.alignmentWeight = .1f;
    SETTINGS.cohesionWeight = .1f;
    SETTINGS.arriveWeight = .1f;
    SETTINGS.wanderWeight = .075f;
    SETTINGS.maxForceScale = .585f;
  }
  
  public SingleCellEnemy(GameScene scene, Vector3 position) {
    super(scene, "singlecell", SETTINGS);
    BoundingSphere sphere = new BoundingSphere();
    sphere.setRadius(.05f);
    sphere.setLocalCenter(new Vector3(0.f));
    sphere.enabled = true;
    sprite.boundingVolume = sphere;
    turnRate = 720.f;
    // Base speed is 0.65 scaled by 0.9, which is 0.585; reset restores the same value.
    speed = .65f * .9f;
    // The vector passed in is stored as is, so the factory's new Vector3 becomes this enemy's
    // position.
    this.position = position;
    steering.setZero();
  }
  
  @Override
  public final int getBoomIndex() {
    return 4;
  }

  @Override
  public final void reset() {
    super.reset();
    speed = .65f * .9f;
    steering.setZero();
  }
  
  @Override
  protected final boolean updateIdleGoal() {
    // The inherited idle goal is used only when there is no player entity.
    if (world.playerEntity != null) {
      setGoal(world.playerEntity.position);
      return true;
    }
    return super.updateIdleGoal();
  }
}
