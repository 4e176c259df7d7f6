/*
 * Drifts an actor along a heading, in degrees, that turns by spinSpeed times delta on each update
 * while the actor moves moveSpeed times delta along it, and keeps the sprite's rotation and
 * position in step. The constructor zeroes both speeds, so the actor stays put until other code
 * sets them.
 */
package com.daldevo.threedot.gameplay;

import android.util.FloatMath;

import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector3;

public class CameraOrbit extends AnimatedActor {
  float moveSpeed = 0.59999996F;
  float spinSpeed = 30.0F;
  float angle = 0.0f;
  Vector3 rotationAxis = new Vector3();
  Vector3 tiltAxis;

  public CameraOrbit(final GameScene scene, final String name) {
    super(scene, name, 0.2F);
    spinSpeed = 0.0f;
    moveSpeed = 0.0f;
    Math.random();
  }

  @Override
  public void update(final float delta) {
    if (!frozen) {
      final float radians = Matrices.toRadians(angle);
      // At angle 90 the step direction is (1, 0, 0); at angle 0 it is (0, 1, 0).
      rotationAxis.set(FloatMath.sin(radians), FloatMath.cos(radians), 0.0F);
      rotationAxis.scale(moveSpeed * delta);
      position.add(rotationAxis);
      angle += spinSpeed * delta;
      if (tiltAxis == null) {
        sprite.setRotation(0.0f, 0.0f, -angle);
      } else {
        final Vector3 rotation = sprite.getRotation();
        rotation.addScaled(60.0F * delta, tiltAxis);
        sprite.setRotation(rotation);
      }
    }
    // The sprite syncs to the position even while frozen.
    sprite.setPosition(position);
  }
}
