/*
 * Pool of 32 toxic bonuses, each created at its own new origin vector.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class ToxicBonusFactory extends EntityFactory {

  public ToxicBonusFactory(GameScene scene) {
    super(scene, 32);
  }

  @Override
  protected final Entity createEntity() {
    return new ToxicBonus(context, new Vector3());
  }
}
