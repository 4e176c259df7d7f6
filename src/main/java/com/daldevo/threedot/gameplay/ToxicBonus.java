package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

/**
 * Bubble that stuns entities it touches.
 */
public final class ToxicBonus extends Bomb {
  
  public ToxicBonus(GameScene scene, Vector3 position) {
    super(scene, "toxicbonus", position, 2000, 8);
  }

  @Override
  protected final void onHit(Entity other) {
    // Only entities that are ready, not stunned, not frozen and not hunting are affected.
    if (other.isReady() && !other.isStunned() && !other.isFrozen() && !other.isHunting()) {
      other.stun();
    }
  }
}
