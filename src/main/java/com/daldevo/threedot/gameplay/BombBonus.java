/*
 * A bomb that does nothing on hit and has no sound of its own. Its timer spins the sprite from
 * zero to a 270-degree X rotation over 500 units. Its burst runs the entity manager's update and
 * then starts a camera shake that was built at construction.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.RotationAnimation;
import com.daldevo.threedot.tween.Parallel;

public final class BombBonus extends Bomb {
  /**
   * Start and end rotations for the timer, held in static fields that every instance shares.
   */
  static Vector3 POSITION = Vector3.ZERO;
  static Vector3 ROTATION = new Vector3(270, 0, 0);
  ShakeAnimation effect;

  public BombBonus(GameScene scene, Vector3 position) {
    super(scene, "bombbonus", position, 500, -1);
    // One shake per bonus, submitted with false here so that burst only has to start the same
    // instance.
    effect = new ShakeAnimation(scene.renderer.camera);
    scene.renderer.submit(effect, false);
  }

  @Override
  protected final void onHit(Entity other) {
  }

  @Override
  protected final Animation createTimer() {
    Parallel parallel = new Parallel();
    parallel.addChild(new RotationAnimation(sprite, 500, POSITION, ROTATION));
    return parallel;
  }

  @Override
  protected final void burst() {
    // Destroys every entity in the manager, then starts the camera shake.
    world.entityManager.updateEntities();
    effect.start();
  }

  @Override
  public final void playBombSound() {
    world.soundPlayer.play("shake");
  }
}
