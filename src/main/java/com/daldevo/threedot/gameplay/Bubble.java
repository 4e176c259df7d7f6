/*
 * Base for bubbles, which become live once activate records the owning player. After that,
 * collideWith passes each overlapping entity that is not the player, not itself and not a bubble
 * to the subclass's onHit. The timer is a sequence of seven scale tweens: a 500-unit rise from the
 * dark vector to the bright one, then three bright/mid pulses of 100 each, 1100 in all. reset
 * restores the dark scale and a zero rotation and clears popping, so a pooled bubble can be
 * reused.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.ScaleAnimation;
import com.daldevo.threedot.tween.Sequence;

public abstract class Bubble extends CameraOrbit {
  private static final Vector3 DARK_COLOR = new Vector3(.01f, .01f, .2f);
  private static final Vector3 MID_COLOR = new Vector3(.18f, .18f, .2f);
  private static final Vector3 BRIGHT_COLOR = new Vector3(.2f, .2f, .2f);
  protected ThreeDotPlayer player;
  protected boolean popping;
  
  public Bubble(GameScene scene, String style) {
    super(scene, style);
    // Starts at the same vector the timer's first tween begins from, so the scale does not jump
    // when the timer runs.
    sprite.setScale(DARK_COLOR);
  }
  
  @Override
  protected Animation createTimer() {
    Sequence sequence = new Sequence();
    sequence.addChild(new ScaleAnimation(sprite, 500, DARK_COLOR, BRIGHT_COLOR));
    sequence.addChild(new ScaleAnimation(sprite, 100, BRIGHT_COLOR, MID_COLOR));
    sequence.addChild(new ScaleAnimation(sprite, 100, MID_COLOR, BRIGHT_COLOR));
    sequence.addChild(new ScaleAnimation(sprite, 100, BRIGHT_COLOR, MID_COLOR));
    sequence.addChild(new ScaleAnimation(sprite, 100, MID_COLOR, BRIGHT_COLOR));
    sequence.addChild(new ScaleAnimation(sprite, 100, BRIGHT_COLOR, MID_COLOR));
    sequence.addChild(new ScaleAnimation(sprite, 100, MID_COLOR, BRIGHT_COLOR));
    return sequence;
  }
  
  public void activate(ThreeDotPlayer owner) {
    player = owner;
    // popping is the gate that collideWith checks, and only reset clears it.
    popping = true;
  }

  @Override
  public void reset() {
    super.reset();
    sprite.setRotation(Vector3.ZERO);
    sprite.setScale(DARK_COLOR);
    popping = false;
  }
  
  /**
   * Always true, so bubbles never trigger each other through the bubble check.
   */
  @Override
  public final boolean isBubble() {
    return true;
  }
  
  protected abstract void onHit(Entity other);
  
  @Override
  public final void collideWith(Entity node) {
    // Skips the player, itself and other bubbles, and fires only after activation and once ready.
    if (popping && isReady() && node != world.playerEntity && node != this && !node.isBubble() 
        && node.getBoundingVolume().overlaps(getBoundingVolume())) {
      onHit(node);
    }
  }

  public final boolean isPopping() {
    return popping;
  }
}
