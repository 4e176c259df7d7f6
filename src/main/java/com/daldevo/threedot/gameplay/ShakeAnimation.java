/*
 * Shakes a camera sideways by setting the x of its look-at target to amplitude times sin(10π ×
 * progress), because cos(x − π/2) equals sin x. This gives five full swings that start and end at
 * 0, while the target's y and z are kept.
 */
package com.daldevo.threedot.gameplay;

import android.util.FloatMath;

import com.daldevo.threedot.scene.Camera;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;

public final class ShakeAnimation extends Animation {
  Camera target;
  float amplitude;

  public ShakeAnimation(final Camera camera) {
    super(500L);
    target = camera;
    amplitude = 0.05F;
  }

  @Override
  public final void update(final float progress) {
    // At progress 0.05 the offset peaks at 0.05, the full amplitude.
    final float offset = FloatMath.cos(3.1415927F * (progress * 10.0F) - 1.5707964F) * amplitude;
    Vector3 lookAt = target.target;
    target.setTarget(offset, lookAt.y, lookAt.z);
  }
}
