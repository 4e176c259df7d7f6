/*
 * A bomb bubble drifts diagonally and bounces off the play area edges until it is activated.
 * Activation runs the subclass hook, starts the spin and the life timer, and acquires an explosion
 * ring. The ring's bounding volume then replaces the sphere in getBoundingVolume, and a sound
 * plays. When the life timer fires onFinished, the ring reference is dropped and the bomb destroys
 * itself. reset stops both animations, rewinds the spin and picks a new direction, so a reused
 * bomb starts clean.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.b.rings.RingEffect;
import com.daldevo.threedot.tween.ProgressAnimation;
import com.daldevo.threedot.tween.RotationAnimation;
import com.daldevo.threedot.tween.ScaleAnimation;
import com.daldevo.threedot.tween.ArrayInterpolator;
import com.daldevo.threedot.tween.Sequence;
import com.daldevo.threedot.tween.Parallel;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector2;
import com.daldevo.threedot.scene.BoundingSphere;

public abstract class Bomb extends Bubble
{
   /**
    * zero and initialRotation are shared statics used as the spin's start and end rotations, so
    * changing their fields alters the spin of every bomb.
    */
   protected static Vector3 zero = Vector3.ZERO;
   protected static Vector3 initialRotation = new Vector3(270.0F, 0.0F, 0.0F);
   /**
    * Set by burst and cleared by onFinished and reset; while it is non-null, collisions use the
    * ring instead of the sphere.
    */
   BoundingVolume ringVolume;
   /**
    * Unit vector in the xy plane; update flips one component each time the bomb bounces on that
    * axis.
    */
   private Vector3 direction = new Vector3();
   /**
    * Passed to explosions.acquire in burst to choose which pooled explosion is fetched.
    */
   private int level;
   private SceneNode sphereMesh;
   private SceneNode glowMesh;
   BoundingSphere sphereVolume;
   private Animation movementAnimation;
   private ProgressAnimation lifeTimer;
   /**
    * Multiplied by direction and delta each frame, so 0.9 is the distance covered per unit of
    * delta along the direction.
    */
   private float speed;

   /**
    * The sprite must be a SceneGroup with "Sphere" and "GlowingPoint" children; the cast fails
    * with ClassCastException for any other sprite type.
    */
   public Bomb(GameScene game, String name, Vector3 startPosition, long lifetime, int level) {
      super(game, name);
      this.level = level;
      SceneGroup group = (SceneGroup)this.sprite;
      this.sphereMesh = group.getChild("Sphere");
      this.glowMesh = group.getChild("GlowingPoint");
      // Until a ring is spawned on activation, this sphere is the volume that getBoundingVolume reports.
      this.sphereVolume = new BoundingSphere((byte)0);
      this.sphereVolume.enabled = true;
      group.boundingVolume = this.sphereVolume;
      this.movementAnimation = this.createSpinAnimation();
      // The spin is handed to the renderer here, but start() is only called in activate.
      game.renderer.submit(this.movementAnimation, false);
      this.lifeTimer = new ProgressAnimation(lifetime);
      // Registering the bomb as listener is what routes the timer's end to onFinished below.
      this.lifeTimer.addListener(this);
      game.setEffectActive(this.lifeTimer, false);
      this.randomizeDirection();
      this.speed = 0.9F;
      // The caller's vector is kept as is, and update writes its x and y in place.
      this.position = startPosition;
   }

   // picks a diagonal direction between 6 and 84 degrees inside a random quadrant
   private void randomizeDirection() {
      // The 6 degree margin from each axis keeps both direction components nonzero, so the bomb
      // always moves on both axes. For example, quadrant 1 gives angles from 96 to 174 degrees,
      // pointing up and to the left.
      float minAngle = Matrices.toRadians(6.0F);
      float maxAngle = Matrices.toRadians(84.0F);
      float quadrant = Rand.randomInt(0, 3);
      float angle = Rand.randomFloat(minAngle, maxAngle) + 3.1415927F * quadrant / 2.0F;
      this.direction.set(1.0F, 0.0F, 0.0F);
      this.direction.rotateZ(angle);
      // Rotating a unit x vector already gives length 1; normalizing only removes rounding drift.
      this.direction.normalize();
   }

   /**
    * Hook called by activate after Bubble's activation and before the spin, timer and ring start.
    */
   protected void onActivated() {
   }

   @Override
   public final void update(float delta) {
      // While popping, the bomb stops moving and only keeps the sprite on its last position.
      if(this.isPopping()) {
         this.sprite.setPosition(this.position);
      } else {
         // Steps are computed once, before any bounce. For example, speed 0.9, delta 0.016 and
         // direction.x 0.6 give stepX of about 0.0086.
         float stepX = this.direction.x * this.speed * delta;
         float stepY = this.direction.y * this.speed * delta;
         Vector2 min = this.world.playArea.min;
         Vector2 max = this.world.playArea.max;
         // bounce off the play area edges, keeping a margin of 0.1
         if(!(this.position.y + stepY >= max.y - 0.1F) && !(this.position.y + stepY <= min.y + 0.1F)) {
            Vector3 position = this.position;
            position.y = stepY + position.y;
         } else {
            // After flipping, the old step is subtracted, so the bomb backs away from the edge by
            // one step this frame instead of crossing the 0.1 margin.
            this.direction.y *= -1.0F;
            this.position.y -= stepY;
         }

         if(!(this.position.x + stepX >= max.x - 0.1F) && !(this.position.x + stepX <= min.x + 0.1F)) {
            Vector3 position = this.position;
            position.x = stepX + position.x;
         } else {
            // The x axis bounces independently of y, so a bomb in a corner can flip both
            // components in the same frame.
            this.direction.x *= -1.0F;
            this.position.x -= stepX;
         }

         this.sprite.setPosition(this.position);
      }

   }

   @Override
   public void onFinished(Animation finished) {
      // Only the life timer is handled here; any other finished animation goes on to Bubble's
      // handling.
      if(finished == this.lifeTimer) {
         // Cleared before destroy so getBoundingVolume falls back to the sphere.
         this.ringVolume = null;
         this.destroy();
      } else {
         super.onFinished(finished);
      }

   }

   @Override
   public final void draw(RenderPass pass, float[] matrix) {
      super.draw(pass, matrix);
   }

   @Override
   public final void activate(ThreeDotPlayer player) {
      // A popping bomb ignores activation, so a second touch cannot spawn a second ring or restart
      // the timers.
      if(!this.popping) {
         super.activate(player);
         this.onActivated();
         this.movementAnimation.start();
         this.lifeTimer.start();
         this.burst();
         this.playBombSound();
      }
   }

   @Override
   public void reset() {
      super.reset();
      // Dropping the ring first makes getBoundingVolume fall back to the sphere for the reused
      // bomb.
      this.ringVolume = null;
      this.lifeTimer.stop();
      this.movementAnimation.stop();
      // Evaluating the stopped spin at time 0 puts the sprite back at the spin's starting
      // rotation.
      this.movementAnimation.update(0.0F);
      this.randomizeDirection();
   }

   /**
    * Rotates the sprite from zero to 270 degrees about x over 200 ms; subclasses may override it
    * to add more children to the Parallel.
    */
   protected Animation createSpinAnimation() {
      Parallel parallel = new Parallel();
      parallel.addChild(new RotationAnimation(this.sprite, 200L, zero, initialRotation));
      return parallel;
   }

   protected void burst() {
      // The pooled object for this level must render a RingEffect; the cast throws for any other
      // type.
      RingEffect ring = (RingEffect)this.world.explosions.acquire(this.level, this.position).getRenderable();
      this.ringVolume = ring.getBoundingVolume();
   }

   public void playBombSound() {
      this.world.soundPlayer.play("bomb");
   }

   @Override
   protected final Animation createMoveTimer() {
      // Fades the glowing point from 75% alpha to fully clear over one second.
      return new ArrayInterpolator(this.glowMesh.color, 1000L, Palette.WHITE_SOFT, Palette.WHITE_CLEAR);
   }

   @Override
   protected final Animation createFadeTimer() {
      // The first Parallel has zero-length children, so it snaps the sprite to scale 0.2, the glow
      // to scale 1, and both colours to opaque white. The second step then fades the glow from
      // clear to 75% alpha over one second.
      Sequence sequence = new Sequence();
      Parallel parallel = new Parallel();
      parallel.addChild(new ScaleAnimation(this.sprite, 0L, new Vector3(1.0F), new Vector3(0.2F), (byte)0));
      parallel.addChild(new ScaleAnimation(this.glowMesh, 0L, new Vector3(1.75F), new Vector3(1.0F), (byte)0));
      parallel.addChild(new ArrayInterpolator(this.sphereMesh.color, 0L, Palette.WHITE_CLEAR, Palette.WHITE));
      parallel.addChild(new ArrayInterpolator(this.glowMesh.color, 0L, Palette.WHITE_SOFT, Palette.WHITE));
      sequence.addChild(parallel);
      sequence.addChild(new ArrayInterpolator(this.glowMesh.color, 1000L, Palette.WHITE_CLEAR, Palette.WHITE_SOFT));
      return sequence;
   }

   @Override
   public final BoundingVolume getBoundingVolume() {
      BoundingVolume volume;
      if(this.ringVolume != null) {
         volume = this.ringVolume;
      } else {
         volume = this.sphereVolume;
      }

      return volume;
   }
}
