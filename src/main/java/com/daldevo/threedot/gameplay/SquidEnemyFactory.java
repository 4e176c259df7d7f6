/*
 * Pool of 32 squids, each given two new waypoint vectors that the position setters fill in.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class SquidEnemyFactory extends EntityFactory {

  public SquidEnemyFactory(GameScene scene) {
    super(scene, 32);
  }

  @Override
  protected final Entity createEntity() {
    return new SquidEnemy(context, new Vector3(), new Vector3());
  }
}
