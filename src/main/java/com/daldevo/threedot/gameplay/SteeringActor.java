/*
 * Moves an actor by flocking. Each active frame, update refreshes the goal, lets the shared rules
 * fill velocity3 and adds that to steering, capped at speed. It then advances position by dt along
 * steering and keeps it inside the play area, picking a new waypoint when clamped. Finally it
 * eases heading toward the direction of travel. Inactive actors only sync their sprite, and frozen
 * ones are not touched.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector3;

public abstract class SteeringActor extends MovingEnemy {
  Vector3 velocity3;
  Vector3 steering;
  float maxSpeed;
  float maxForce;
  FlockingRules rules;

  public SteeringActor(GameScene context, String spriteName, FlockingRules target) {
    super(context, spriteName);
    this.velocity3 = new Vector3();
    this.steering = new Vector3();
    this.maxSpeed = 1;
    this.maxForce = 1;
    this.rules = target;
  }

  /**
   * Keeps the sprite's x and y rotation, sets z to 270 plus heading, and copies the position.
   */
  private void faceHeading() {
    Vector3 rotation = sprite.getRotation();
    final float darkBodyRotation = 270;
    rotation.z = darkBodyRotation + heading;

    sprite.setRotation(rotation);
    sprite.setPosition(position);
  }

  @Override
  public final void update(float dt) {
    if (!isActive()) {
      faceHeading();
      return;
    }

    if (frozen) {
      // Dying actors are left as they are
      return;
    }

    updateGoal();

    this.rules.apply(this);

    // With maxSpeed at 1 both scalings leave values unchanged; for a fish at speed 0.9, steering
    // is capped at length 0.9.
    velocity3.scale(maxSpeed);
    this.steering.add(velocity3);
    this.steering.clampLength(speed);
    this.steering.scale(maxSpeed);

    if (Float.isNaN(steering.x)
        || Float.isNaN(steering.y)
        || Float.isNaN(steering.z))
    {
      // A NaN component leaves position and heading unchanged for this frame.
      faceHeading();
      return;
    }

    position.addScaled(dt, steering);

    if (world.playArea.clamp(position, 0.1f)) {
      // Grab a new waypoint
      pickNextWaypoint();
    }

    float targetFacing = Matrices.toDegrees(
        (float) Math.atan2(steering.y, steering.x));
    float facing = heading;
    float dtheta;

    if (Math.abs(steering.x) > 0.05f || Math.abs(steering.y) > 0.05f) {
      if (facing > 0) {
        facing = facing % 360;
      } else {
        facing = facing % -360;
      }

      // Example: heading 350 and targetFacing -170 give facing 350 and dtheta -520, which wraps to
      // -160. That is not under 30, so heading moves by -16 to 334.
      dtheta = targetFacing - facing;

      if (dtheta > 180) {
        dtheta -= 360;
      }

      if (dtheta < -180) {
        dtheta += 360;
      }

      heading += dtheta * (Math.abs(dtheta) < 30 ? 0.2f : 0.1f);
    }

    faceHeading();
  }

  @Override
  public void reset() {
    super.reset();
    // Zeroes steering so motion from before the reset doesn't carry over.
    this.steering.setZero();
  }
}
