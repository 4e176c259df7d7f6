/*
 * A fish that steers through the one FlockingRules instance shared by every fish, with a small
 * collision sphere, a fast turn rate and speed 0.9. When idle it heads for the player, and setData
 * can tie its goal to a pool item's position.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.BoundingSphere;
import com.daldevo.threedot.math.Vector3;

public final class FishActor extends SteeringActor {
  private Vector3 startGoal;

  /**
   * Static, so all fish share this object and its scratch vectors.
   */
  private static final FlockingRules SHARED_RULES = new FlockingRules();

  public FishActor(GameScene context, Vector3 spawnPosition) {
    super(context, "fish", SHARED_RULES);

    BoundingSphere sphere = new BoundingSphere();
    // 0.2 × 0.2 gives a radius of 0.04.
    sphere.setRadius(0.2f * 0.2f);
    sphere.setLocalCenter(new Vector3(0,0,0));
    sphere.enabled = true;
    sprite.boundingVolume = sphere;
    turnRate = 720;
    speed = 0.9f;

    // Stores the passed vector itself, not a copy; FishSpawner hands each fish its own new
    // Vector3.
    this.position = spawnPosition;
    // Keeps the goal object from construction so infect can restore it after setData replaced it.
    this.startGoal = this.goal;
  }

  @Override
  public final int getBoomIndex() {
    return 7;
  }

  @Override
  public final void setData(PoolItem data) {
    super.setData(data);
    // The goal becomes the same object as data.position, so it follows any later change to that
    // vector.
    goal = data.position;
  }

  @Override
  public final void reset() {
    super.reset();
    // Restores the construction speed after the base reset.
    speed = 0.9f;
  }

  @Override
  public final void infect() {
    // Detaches the goal from the pool item's position before the infect logic runs.
    goal = startGoal;
    super.infect();
  }

  @Override
  protected final boolean updateIdleGoal() {
    if (world.playerEntity != null) {
      setGoal(world.playerEntity.position);
    }
    return true;
  }

  @Override
  public final int getPoints() {
    return 7;
  }
}
