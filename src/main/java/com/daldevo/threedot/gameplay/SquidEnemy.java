/*
 * An enemy with two waypoints that starts at a copy of the first and heads for the second. Each
 * update moves it straight toward the current goal by speed times delta, clamped so it never
 * overshoots, then turns the sprite to face its heading. Frozen squids skip movement but still
 * refresh the sprite. A squid cannot target another squid that shares its data value.
 */
package com.daldevo.threedot.gameplay;

import android.util.FloatMath;

import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.BoundingSphere;

public final class SquidEnemy extends MovingEnemy {
  private Vector3 firstPoint;
  private Vector3 secondPoint;
  
  public SquidEnemy(GameScene scene, Vector3 first, Vector3 second) {
    super(scene, "squid");
    firstPoint = first;
    secondPoint = second;
    // The array holds the same vectors as the fields, so setFirstPosition and setSecondPosition
    // edit the route in place.
    waypoints = new Vector3[] { first, second };
    setGoal(second);
    BoundingSphere sphere = new BoundingSphere();
    sphere.setRadius(.07f);
    sphere.setLocalCenter(new Vector3(0, .060000002f, 0));
    sphere.enabled = true;
    sprite.boundingVolume = sphere;
    turnRate = 720.f;
    speed = 1.5749999f;
    // The start is copied so that moving the squid does not drag the first waypoint with it.
    position = first.copy();
  }
  
  @Override
  public final int getBoomIndex() {
    return 5;
  }
  
  @Override
  public final void update(float delta) {
    if (!frozen) {
      updateGoal();
      velocity2.setFrom(goal);
      velocity2.subtract(position);
      float distance = velocity2.length();
      velocity2.normalize();
      // If normalize left any component as NaN, the frame ends here, before the sprite is moved or
      // turned.
      if (Float.isNaN(velocity2.x) || Float.isNaN(velocity2.y) || Float.isNaN(velocity2.z)) {
        return;
      }
      float newHeading = (float) Math.atan2(velocity2.y, velocity2.x);
      float step = speed * delta;
      // A zero step is nudged to a tiny positive value, and the distance clamp below still caps
      // it.
      if (step == 0) {
        step = .0001f;
      }
      // Clamping lands exactly on the goal: speed 1.575 and delta 0.1 give 0.1575, which is cut to
      // 0.05 when the goal is 0.05 away.
      if (step > distance) {
        step = distance;
      }
      heading = newHeading;
      if (isReady()) {
        // When z is near zero, cos and sin of the heading match the normalized x and y. Otherwise
        // the 3D direction's x and y are used, which gives a shorter planar step.
        if (Math.abs(velocity2.z) <= .01f) {
          position.x += FloatMath.cos(heading) * step;
          position.y += FloatMath.sin(heading) * step;
        } else {
          position.x += velocity2.x * step;
          position.y += velocity2.y * step;
        }
      }
    }
    sprite.setPosition(position);
    Vector3 rotation = sprite.getRotation();
    // Converts the heading to degrees and adds 270; a heading of 0 gives a Z rotation of 270.
    rotation.z = 270.f + Matrices.toDegrees(heading);
    sprite.setRotation(rotation);
  }
  
  public final void setFirstPosition(float x, float y, float z) {
    firstPoint.set(x, y, z);
    position.set(x, y, z);
    sprite.setPosition(position);
  }
  
  @Override
  public final void reset() {
    super.reset();
    // Restarts the route aimed at waypoint 1 and drops any speed boost.
    waypointIndex = 1;
    speed = 1.5749999f;
  }
  
  public final void setSecondPosition(float x, float y, float z) {
    secondPoint.set(x, y, z);
    setGoal(secondPoint);
  }

  @Override
  protected final boolean canTarget(Entity other) {
    if (other instanceof SquidEnemy) {
      return ((SquidEnemy) other).data != data && super.canTarget(other);
    }
    return super.canTarget(other);
  }

  @Override
  protected final void boostSpeed() {
    // Boosts multiply, so two boosts give 1.575 × 2.25 ≈ 3.54 until reset.
    speed *= 1.5f;
  }

  @Override
  public final int getPoints() {
    return 7;
  }
}
