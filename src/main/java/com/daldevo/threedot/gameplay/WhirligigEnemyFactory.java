/*
 * Pool of 32 whirligigs, each created at its own new origin vector.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class WhirligigEnemyFactory extends EntityFactory {

  public WhirligigEnemyFactory(GameScene scene) {
    super(scene, 32);
  }

  @Override
  protected final Entity createEntity() {
    return new WhirligigEnemy(context, new Vector3());
  }
}
