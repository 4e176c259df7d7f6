/*
 * Pool of 32 bomb bonuses, each built at its own new origin vector.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class BombBonusFactory extends EntityFactory {

  public BombBonusFactory(GameScene scene) {
    super(scene, 32);
  }

  @Override
  protected final Entity createEntity() {
    return new BombBonus(context, new Vector3());
  }
}
