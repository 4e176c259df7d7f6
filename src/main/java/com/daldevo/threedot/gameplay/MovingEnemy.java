package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.BoundingSphere;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.ArrayInterpolator;
import com.daldevo.threedot.tween.Parallel;
import com.daldevo.threedot.tween.Sequence;

/**
 * Base for homing enemies; subclasses give the explosion index used when not chasing,
 * stunned or frozen.
 */
public abstract class MovingEnemy extends HomingActor {
  public abstract int getBoomIndex();
  
  public MovingEnemy(GameScene scene, String type) {
    super(scene, type);
  }

  @Override
  protected final Animation createFadeTimer() {
    Sequence sequence = new Sequence();
   
    Parallel parallel = new Parallel();
    parallel.addChild(new ArrayInterpolator(sprite.color, 0, Palette.WHITE_CLEAR, Palette.WHITE));
    sequence.addChild(parallel);
    
    return sequence;
  }

  @Override
  protected final void stopBehavior() {
    // State precedence is chasing, then stunned, then frozen; -1 skips the explosion.
    int boomIndex;
    if (hunting) {
      boomIndex = 2;
    } else if (stunned) {
      boomIndex = 3;
    } else if (frozen) {
      boomIndex = 1;
    } else {
      boomIndex = getBoomIndex();
    }
    if (boomIndex != -1) {
      world.explosions.acquire(boomIndex, position);
    }
    super.stopBehavior();
  }

  @Override
  public final BoundingVolume getBoundingVolume() {
    BoundingSphere sphere = (BoundingSphere) super.getBoundingVolume();
    // The collision sphere is stretched 4 times while the mode is expired (Zen), chasing, stunned or
    // frozen.
    sphere.stretch = !world.isModeFinished() && !isFrozen() && !hunting && !isStunned() ? 1.f : 4.f;
    return sphere;
  }
}
