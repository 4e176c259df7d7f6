/*
 * Pool of 32 single-cell enemies, each created at its own new origin vector.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class SingleCellEnemyFactory extends EntityFactory {

  public SingleCellEnemyFactory(GameScene scene) {
    super(scene, 32);
  }

  @Override
  protected final Entity createEntity() {
    return new SingleCellEnemy(context, new Vector3());
  }
}
