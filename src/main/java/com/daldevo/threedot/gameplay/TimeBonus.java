/*
 * A bomb that grants extra time. When queued, it shows its sprite and starts a lifetime sequence:
 * a 1500-unit progress step, two blinks and a final boolean step. When that sequence finishes, the
 * bonus destroys itself. Activation stops the sequence, keeps the sprite shown, adds time and
 * displays the time bonus message. Hits and bursts do nothing.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.BlinkAnimation;
import com.daldevo.threedot.tween.BooleanAnimation;
import com.daldevo.threedot.tween.Parallel;
import com.daldevo.threedot.tween.RotationAnimation;
import com.daldevo.threedot.tween.ProgressAnimation;
import com.daldevo.threedot.tween.Sequence;

public final class TimeBonus extends Bomb {
  Animation sequence;
  ShakeAnimation effect;
  
  public TimeBonus(GameScene scene, Vector3 position) {
    super(scene, "timebonus", position, 500, -1);
    Sequence seq = new Sequence();
    seq.addChild(new ProgressAnimation(1500));
    seq.addChild(new BlinkAnimation(sprite, 500, .05f, .05f));
    seq.addChild(new BlinkAnimation(sprite, 250, .025f, .025f));
    seq.addChild(new BooleanAnimation(sprite, true, false));
    // Listening to the sequence means onFinished receives it when it completes.
    seq.addListener(this);
    // The sequence is handed to the scene with false here; onQueued is what starts it.
    scene.setEffectActive(seq, false);
    sequence = seq;
    effect = new ShakeAnimation(scene.renderer.camera);
    scene.renderer.submit(effect, false);
  }

  @Override
  protected final void onHit(Entity other) {
  }

  @Override
  protected final Animation createTimer() {
    Parallel parallel = new Parallel();
    // Spins the sprite from zero to its initial rotation over 500 units.
    parallel.addChild(new RotationAnimation(sprite, 500, zero, initialRotation));
    return parallel;
  }

  @Override
  protected final void burst() {
  }
  
  @Override
  protected final void onActivated() {
    sequence.stop();
    sprite.setEnabled(true);
    world.addTime();
    world.showMessage(world.timeBonusMessage);
  }

  @Override
  public final void playBombSound() {
    world.soundPlayer.play("timeup");
  }

  @Override
  public final void onFinished(Animation animation) {
    // Only the lifetime sequence ends in destroy; other finished animations, such as the timer,
    // fall through to the inherited handling.
    if (animation == sequence) {
      destroy();
    } else {
      super.onFinished(animation);
    }
  }

  @Override
  public final void reset() {
    super.reset();
  }

  @Override
  public final void onQueued() {
    sprite.setEnabled(true);
    sequence.start();
  }
}
