/*
 * Builds the player entity. A HeadingController drives it, and a ThreeDotPlayfield effect wrapping
 * the player's sprite is added to its children, where the controller reads it at index 0 on each
 * update. Collisions need overlapping bounding volumes. A bubble hit pushes spawnTime 100 ms past
 * the current uptime and activates the bubble, the timer animation fades the sprite color from
 * white to clear, and stopping the behavior first requests an explosion at the current position.
 */
package com.daldevo.threedot.gameplay;

import android.os.SystemClock;

import com.daldevo.threedot.scene.BoundingSphere;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.ArrayInterpolator;
import com.daldevo.threedot.tween.Parallel;
import com.daldevo.threedot.tween.Sequence;

public final class ThreeDotPlayer extends Enemy {
  public ThreeDotPlayer() {}

  public ThreeDotPlayer(final GameScene scene) {
    this(scene, new Vector3());
  }

  private ThreeDotPlayer(final GameScene scene, final Vector3 origin) {
    super(scene, "threedot");
    // The origin vector itself becomes the position.
    position = origin;
    final HeadingController controller = new HeadingController(this);
    behavior = controller;
    baseSpeed = 1.5f;
    controller.speed = baseSpeed;
    // The scene listens for this entity's removal, registered after the behavior and speed are
    // set and before the sprite is touched, so the sprite is used only from here on.
    addListener(scene);
    sprite.setUniformScale(0.2f);
    final BoundingSphere bounds = new BoundingSphere();
    bounds.setRadius(0.25f);
    bounds.setLocalCenter(new Vector3(0.0f, 0.3f, 0.0f));
    // The collision sphere, radius 0.25 and 0.3 above the origin, takes its enabled flag from
    // locked at construction time.
    bounds.enabled = locked;
    sprite.boundingVolume = bounds;
    final Effect effect = new ThreeDotPlayfield(world, sprite, new Vector3());
    effect.position.setFrom(position);
    behavior.enemy.children.add(effect);
    // A zero-delta update leaves heading where it is, but when velocity is already nonzero it
    // places and rotates the effect before the first frame.
    behavior.update(0.0f);
  }

  @Override
  public final void onFinished(final Animation animation) {
    super.onFinished(animation);
  }

  @Override
  public final void draw(final RenderPass pass, final float[] matrix) {
    super.draw(pass, matrix);
  }

  @Override
  protected final void onHitBy(final Bubble bubble) {
    spawnTime = (SystemClock.uptimeMillis() + 100L);
    bubble.activate(this);
  }

  @Override
  protected final boolean canCollideWith(final Entity entity) {
    // Collides only with entities whose bounding volume overlaps this one's.
    return entity.getBoundingVolume().overlaps(getBoundingVolume());
  }

  @Override
  protected final Animation createTimer() {
    final Sequence sequence = new Sequence();
    final Parallel parallel = new Parallel();
    parallel.addChild(new ArrayInterpolator(sprite.color, 50L, Palette.WHITE, Palette.WHITE_CLEAR));
    sequence.addChild(parallel);
    return sequence;
  }

  @Override
  public final void enter() {
    super.enter();
  }

  @Override
  protected final void stopBehavior() {
    // The explosion is requested at the position as it stands before the base stop runs.
    world.explosions.acquire(0, position);
    super.stopBehavior();
  }
}
