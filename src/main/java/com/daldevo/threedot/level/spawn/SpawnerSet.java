/*
 * Holds the four spawner modes in a fixed order and hands out one shared player whose depth and
 * target y come from the chosen mode's count. reset rebuilds all four modes, so their timers and
 * counters start fresh. createEnemy reads sprites, so reset must have run before it.
 */
package com.daldevo.threedot.level.spawn;

import com.daldevo.threedot.gameplay.Enemy;
import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.gameplay.Powerup;
import com.daldevo.threedot.gameplay.SpriteFactory;
import com.daldevo.threedot.gameplay.ThreeDotPlayer;

public final class SpawnerSet extends SpriteFactory {
    Enemy current;

    public SpawnerSet(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    public final Enemy createEnemy(int index) {
        Powerup sprite;

        sprite = this.sprites[index];
        // The player is entered only the first time; later calls reset the same instance instead of
        // allocating a new one.
        if(this.current == null) {
            this.current = new ThreeDotPlayer(this.game);
            this.current.enter();
        }
        else {
            this.current.reset();
        }
        this.current.position.z = sprite.getCount();
        this.current.targetY = sprite.getCount();
        return this.current;
    }

    @Override
    public final void reset() {
        // This order fixes the index createEnemy takes: 0 plain, 1 score, 2 rare, 3 bonus.
        this.sprites = new Powerup[]{
                new PlainSpawner(game),
                new ScoreSpawner(game),
                new RareSpawner(game),
                new BonusSpawner(game)
        };
    }
}
