/*
 * Passes 32 to the factory base and builds each fish at its own new Vector3.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class FishSpawner extends EntityFactory {
  public FishSpawner(GameScene context) {
    super(context, 32);
  }

  @Override
  protected final Entity createEntity() {
    return new FishActor(context, new Vector3());
  }
}
