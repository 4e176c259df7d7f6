/*
 * Steers the player's effect from the enemy's velocity. Each update moves heading by velocity
 * times delta, keeps it inside the play area, lets the camera follow it, and eases angle toward
 * the direction of travel. It then places and rotates the enemy's first child, which must be an
 * Effect.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector3;

public final class HeadingController extends Behavior {
  float angle = 0.0f;
  float turnRate;

  public HeadingController() {}

  public HeadingController(final Enemy enemy) {
    super(enemy);
    speed = 1.5f;
    turnRate = ((float) Math.toRadians(720.0D));
  }

  @Override
  public final void update(final float delta) {
    final Vector3 velocity = enemy.velocity;
    // A zero velocity skips the whole update, leaving heading, angle and the effect unchanged.
    if (!(velocity.length() <= 0.0f) && velocity.length() != Float.NaN) {
      heading.addScaled(delta, velocity);
      enemy.world.playArea.clamp(heading, 0.1f);
      enemy.world.cameraController.follow(heading, 0.15f);
      final float target = Matrices.toDegrees((float) Math.atan2(velocity.y, velocity.x));
      // When both components are 0.05 or less, heading still moves but angle does not turn.
      if ((Math.abs(velocity.x) > 0.05f) || (Math.abs(velocity.y) > 0.05f)) {
        // Wrap the difference into [-180, 180] and ease toward the direction of movement.
        final float current = angle;
        // Example: angle 350 with a target of -170 gives -520, which wraps to -160; that is 30 or
        // more, so angle moves by 0.2 of it, to 318. Differences under 30 ease faster, by 0.3.
        float diff = target - (current > 0.0f ? current % 360.0f : current % -360.0f);
        if (diff > 180.0f) {
          diff -= 360.0f;
        }
        if (diff < -180.0f) {
          diff += 360.0f;
        }
        angle = diff * (Math.abs(diff) < 30.0f ? 0.3f : 0.2f) + angle;
      }
      final Effect effect = (Effect) enemy.children.get(0);
      effect.setPosition(heading);
      final float rotation = 270.0f + angle;
      Matrices.setRotation(effect.transform, 0.0f, 0.0f, rotation);
    }
  }
}
