/*
 * While not hunting, this enemy drifts in a random unit direction and bounces off a 0.05 margin
 * inside the play area. While hunting, it moves straight at its goal, clamped to the remaining
 * distance. It spins whenever it is not frozen. During the fade, only the position is pushed to
 * the sprite. reset restores the base speed and picks a new random drift.
 */
package com.daldevo.threedot.gameplay;

import android.util.FloatMath;

import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector2;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.BoundingSphere;

public final class WhirligigEnemy extends MovingEnemy {
  private Vector3 drift;

  public WhirligigEnemy(GameScene scene, Vector3 start) {
    super(scene, "whirligig");
    BoundingSphere sphere = new BoundingSphere();
    sphere.setRadius(.05f);
    sphere.setLocalCenter(new Vector3(0.f));
    sphere.enabled = true;
    sprite.boundingVolume = sphere;
    turnRate = 720.f;
    speed = 0.85f * .9f;
    // Each component is drawn from [-1, 1) before normalizing, which gives a random direction in
    // the XY plane.
    drift = new Vector3((float) Math.random() * 2 - 1, (float) Math.random() * 2 - 1, 0);
    drift.normalize();
    position = start;
  }
  
  @Override
  public final int getBoomIndex() {
    return 6;
  }

  @Override
  public final void update(float delta) {
    // While fading, the sprite is only repositioned, with no movement and no spin.
    if (fadeTimer.running) {
      sprite.setPosition(position);
      return;
    }
    if (!frozen) {
      // Spins 5 radians per unit of delta whenever not frozen; hunting adds 2 more below, 7 in
      // all.
      heading += 5.f * delta;
      if (!hunting) {
        // Drift in a straight line, bouncing off the edges of the play area
        float dx = drift.x * speed * delta;
        float dy = drift.y * speed * delta;
        Vector2 min = world.playArea.min;
        Vector2 max = world.playArea.max;
        // Tests the next position against the margin. On a hit, the drift flips and the enemy
        // steps back by dy. For example, y 0.9, dy 0.02 and max 0.95 give 0.92 >= 0.90, so y
        // becomes 0.88.
        if (position.y + dy >= max.y - .05f || position.y + dy <= min.y + .05f) {
          drift.y *= -1;
          position.y -= dy;
        } else {
          position.y += dy;
        }
        // X is handled the same way but independently, so a corner hit flips both components in
        // one frame.
        if (position.x + dx >= max.x - .05f || position.x + dx <= min.x + .05f) {
          drift.x *= -1;
          position.x -= dx;
        } else {
          position.x += dx;
        }
      } else {
        updateGoal();
        velocity2.setFrom(goal);
        velocity2.subtract(position);
        float distance = velocity2.length();
        velocity2.normalize();
        if (Float.isNaN(velocity2.x) || Float.isNaN(velocity2.y) || Float.isNaN(velocity2.z)) {
          return;
        }
        float newHeading = (float) Math.atan2(velocity2.y, velocity2.x);
        float step = speed * delta;
        if (step == 0) {
          step = .0001f;
        }
        if (step > distance) {
          step = distance;
        }
        if (isReady()) {
          if (Math.abs(velocity2.z) <= .01f) {
            // Uses newHeading, not heading, because heading holds the spin angle rather than the
            // direction of travel.
            position.x += FloatMath.cos(newHeading) * step;
            position.y += FloatMath.sin(newHeading) * step;
          } else {
            position.x += velocity2.x * step;
            position.y += velocity2.y * step;
          }
        }
        float rotationSpeed = 2.f * delta;
        heading += rotationSpeed;
      }
    }
    
    sprite.setPosition(position);
    // The rotation comes from heading each frame, so the sprite shows the spin, not the direction
    // of travel.
    sprite.setRotation(0, 0, 270.f + Matrices.toDegrees(heading));
  }
  
  @Override
  public final void reset() {
    super.reset();
    // Drops any boost and restores 0.85 × 0.9 = 0.765.
    speed = 0.85f * .9f;
    drift.set((float) Math.random() * 2 - 1, (float) Math.random() * 2 - 1, 0);
    drift.normalize();
  }

  @Override
  public final int getPoints() {
    return 10;
  }
}
