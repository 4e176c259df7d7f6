/*
 * A pool holding one time bonus, so a second spawn while it is out returns null.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class TimeBonusFactory extends EntityFactory {

  public TimeBonusFactory(GameScene scene) {
    super(scene, 1);
  }

  @Override
  protected final Entity createEntity() {
    return new TimeBonus(context, new Vector3());
  }
}
