/*
 * Adds no behaviour: a Powerup that only forwards the scene to the base constructor.
 */
package com.daldevo.threedot.level.spawn;

import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.gameplay.Powerup;

public final class PlainSpawner extends Powerup {
    public PlainSpawner(GameScene gameScene) {
        super(gameScene);
    }
}
