/*
 * Builds NautilusActor entities for the EntityFactory base, which is given the scene and 32; each
 * actor receives a new Vector3 of its own.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class NautilusSpawner extends EntityFactory {
  public NautilusSpawner(final GameScene scene) {
    super(scene, 32);
  }

  @Override
  protected final Entity createEntity() {
    return new NautilusActor(context, new Vector3());
  }
}
