/*
 * Wraps one existing scene node as an Effect with no spawn, fade-in or fade-out animations, since
 * each of those factories returns an empty array. The constructor stores the node as a one-element
 * spriteArray, while stage lengths and materials come from the inherited counts and sprites
 * fields.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;

public final class ThreeDotPlayfield extends Effect {
  public ThreeDotPlayfield() {}

  public ThreeDotPlayfield(final GameScene scene, final SceneNode node,
      final Vector3 origin) {
    super(scene, origin);
    spriteArray = new SceneNode[] { node };
  }

  @Override
  protected final int[] createStageLengths() {
    return counts;
  }

  @Override
  protected final SceneNode[] createMaterials() {
    return sprites;
  }

  @Override
  protected final Animation[] createFadeOutAnimations() {
    return new Animation[0];
  }

  @Override
  protected final Animation[] createSpawnAnimations() {
    return new Animation[0];
  }

  @Override
  protected final Animation[] createFadeInAnimations() {
    return new Animation[0];
  }
}
