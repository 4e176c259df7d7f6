package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.RotationAnimation;
import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector2;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.effect.Shift;

import java.util.List;

/**
 * Actor that walks a waypoint path or random goals, and while hunting chases and breaks the
 * nearest targetable entity of another colour.
 */
public abstract class HomingActor extends AnimatedActor {
	private static final Vector3 TURN_TARGET = new Vector3(90, 0, 270);
	private static final Vector3 SPIN_TARGET = new Vector3(720, 0, 270);

	protected boolean stunned;
	public Vector3 goal;
	protected Vector3 up;
	boolean hunting;
	protected int waypointIndex;
	float turnRate;
	float speed;
	Vector3[] waypoints;
	protected Vector3 velocity2;
	float heading;

	private AnimatedNode animatedSprite;
	private Shift startPose;
	private Shift stunPose;
	private Shift idlePose;
	private Shift chasePose;

	public HomingActor(GameScene context, String sprite) {
		super(context, sprite);
		this.goal = new Vector3();
		this.up = new Vector3(0, 1, 0);
		this.waypointIndex = 1;
		this.velocity2 = new Vector3();
		this.turnRate = 180;
		this.speed = 0.75f;
		this.hunting = false;

		// Relies on loadSpriteData having built an AnimatedNode whose material is a Shift;
		// the three poses are quarters of that one region.
		this.animatedSprite = (AnimatedNode) this.sprite;
		this.startPose = (Shift) animatedSprite.getMaterial();
		this.idlePose = new Shift(startPose, 0.5f, 0.5f);
		this.chasePose = new Shift(startPose, 0, 0.5f);
		this.stunPose = new Shift(startPose, 0.5f, 0);

		// Start in the turned pose
		this.sprite.setRotation(TURN_TARGET);
		// Called after the vectors and speed are set, because it writes into goal.
		pickNextWaypoint();
	}

  private float distanceToGoal() {
    return position.distance(goal);
  }

  @Override
  protected final Animation createTimer() {
    // Spins from 90 to 720 degrees about x over 750 ms, keeping z at 270 like the turned pose.
    return new RotationAnimation(sprite, 750, TURN_TARGET, SPIN_TARGET);
  }

  @Override
	protected final SceneNode loadSpriteData(String spriteName) {
		RenderContext context = world.renderer;

		// Build a quad for the sprite
		Vector2 size = new Vector2(0.2f, 0.2f);
		// Texture coordinates cover only the top-left half by half of the texture, one pose of the
		// sheet.
		Vector2 pixels = new Vector2(0.5f, 0.5f);
		String textureName = String.valueOf(spriteName) + ".png";

		Shift region = new Shift();
		region.texture = GameScene.getInstance().getSceneGraph().getAtlas(textureName);
		region.changed = true;

		IndexedMesh[] meshes = new IndexedMesh[1];
		float left = -1.0f * size.x;
		float right = 1.0f * size.x;
		float top = 1.0f * size.y;
		float bottom = size.y * -1.0f;
		// A 0.4 by 0.4 quad centred on the origin, wound top-left, top-right, bottom-right,
		// bottom-left.
		float[] vertices = {left, top, 0, right, top, 0, right, bottom, 0, left, bottom, 0};
		float[] texCoords = {0, 0, pixels.x, 0, pixels.x, pixels.y, 0, pixels.y};
		// Two triangles sharing the 0 to 2 diagonal.
		short[] indices = {0, 1, 2, 0, 3, 2};
		meshes[0] = new IndexedMesh(vertices, texCoords, indices);

		AnimatedNode sprite = new AnimatedNode(spriteName, context, region, meshes);
		GameScene.getInstance().getSceneGraph().trackAsset(sprite);
		return sprite;
	}

	@Override
	public void update(float dt) {
		if (fadeTimer.running) {
			sprite.setPosition(position);
			return;
		}

		if (frozen) {
			// While frozen only the model transform is kept in sync
			sprite.setPosition(position);
			sprite.setRotation(0, 0, heading + 270);
			return;
		}

		// Refreshes the goal before the direction towards it is computed.
		updateGoal();

		velocity2.setFrom(goal);
		velocity2.subtract(position);
		velocity2.normalize();

		// Normalizing a zero vector gives NaN when the actor sits exactly on its goal; skip the
		// frame instead of moving to NaN.
		if (Float.isNaN(velocity2.x)
      || Float.isNaN(velocity2.y)
      || Float.isNaN(velocity2.z)
    )
    {
			return;
		}

		position.addScaled(speed * dt, velocity2);

		if (!hasParent() && world.playArea.clamp(position, 0.1f)) {
			// Grab a new waypoint
			pickNextWaypoint();
		}

		// Heading is in degrees measured from +x; the model adds 270 so the sprite art lines up
		// with it.
		float targetFacing = Matrices.toDegrees(
      (float) Math.atan2(velocity2.y, velocity2.x));
		float facing = heading;
		float dtheta;

		// Near-zero motion in the plane gives an unstable atan2, so heading is left alone.
		if (Math.abs(velocity2.x) > 0.05f || Math.abs(velocity2.y) > 0.05f) {
			if (facing > 0) {
				// Java's % keeps the sign, so both branches bring facing into (-360, 360) without
				// flipping its sign.
				facing = facing % 360;
      } else {
				facing = facing % -360;
      }

			dtheta = targetFacing - facing;

			// Wrap the difference into [-180, 180] so the turn takes the short way, e.g. 170 -
			// (-170) = 340 becomes -20.
			if (dtheta > 180) {
				dtheta -= 360;
      }
			if (dtheta < -180) {
				dtheta += 360;
      }

			// Eases in: 20% of a small gap per frame, 10% of a large one, so big turns are
			// gentler.
			heading += dtheta * (Math.abs(dtheta) < 30 ? 0.2f : 0.1f);
		}

		sprite.setPosition(position);
		sprite.setRotation(0, 0, heading + 270);
	}

	protected final void setGoal(Vector3 point) {
		this.goal.setFrom(point);
	}

	@Override
	public final void setParent(Entity newParent) {
		super.setParent(newParent);
		if (newParent != null) {
			setGoal(newParent.position);
    }
	}

	@Override
	public void reset() {
		super.reset();
		this.hunting = false;
		this.stunned = false;
		pickNextWaypoint();
		sprite.setRotation(TURN_TARGET);
		animatedSprite.setMaterial(startPose);
		getBoundingVolume();
	}

	/**
	 * An entity is a valid prey only if live, not stunned, not frozen, not hunting, not chased and
	 * of a different colour than this actor.
	 */
	protected boolean canTarget(Entity target) {
		return target.isReady()
				&& target != this
				&& target.isActive()
				&& !target.isFrozen()
				&& target.isAlive()
				&& !target.isHunting()
				&& !target.isStunned()
				&& !target.hasParent()
				&& target.score != score
				&& target.parent == null;
	}

	/**
	 * In hunting mode the goal follows the current child; otherwise the actor only cycles
	 * waypoints.
	 */
	protected final void updateGoal() {
		if (hunting) {
			Entity current = this.child;

			// current was read before findTarget, so a target found there is only followed from the
			// next frame.
			if (current == null) {
				// Look for the target
				findTarget();
      }
			if (current != null) {
				// We still have a chase target, keep going
				setGoal(current.position);
			} else if (distanceToGoal() < 0.05f) {
				// We've got to our target.
				// Look for something new to chase.
				pickNextWaypoint();
			}
		} else {
			updateIdleGoal();
		}

	}

  @Override
	public final void collideWith(Entity child) {
		// Colliding with a valid target destroys both; anything else, or not hunting, is ignored.
		if (!hunting || child == this
				|| child.isFrozen()
				|| child.score == score
				|| child.isHunting()
				|| child.isStunned()
				|| !child.isAlive()
				|| child.isBubble()
				|| child.hasParent()
				|| !child.isReady()
				|| !child.isActive()
				|| !child.getBoundingVolume().overlaps(this.getBoundingVolume())) {
			return;
		}

		Entity old = child.parent;
		if (old != null && old != this) {
			// Detach the entity from its previous owner
			old.setParent(null);
		}

		// Both sides are destroyed together, so a hit costs the hunter its own life.
		child.destroy();
		this.destroy();
		world.soundPlayer.play("break_enemy");
	}

	/**
	 * Returns false only when the goal was reached and a new one was picked.
	 */
	protected boolean updateIdleGoal() {
		boolean locked = true;
		if (distanceToGoal() < 0.05f) {
			// We've got to our target.
			// Look for a new waypoint
			pickNextWaypoint();
			locked = false;
		}
		return locked;
	}

	protected final void pickNextWaypoint() {
		if (this.waypoints != null && !hunting) {
			// Follow a marked path around
			setGoal(waypoints[++this.waypointIndex % waypoints.length]);
		} else {
      // No path to follow: let the playfield pick a new goal
			world.playArea.randomPoint(this.goal, goal.z);
		}
	}

	@Override
	public final void findTarget() {
    // Linear scan of the whole group; ties keep the first closest found, and null is passed when
    // nothing qualifies.
    if (!hasParent()) {
      // Chase the nearest entity that can be targeted
      List temp = world.entityManager.getEntities().list;

      int limit = temp.size();
      float min = Float.MAX_VALUE;

      Entity match = null;

      for (int i = 0; i < limit; i++) {
        Entity current = (Entity) temp.get(i);

        if (!canTarget(current)) {
          continue;
        }

        float distance = position.distance(current.position);

        if (min > distance) {
          min = distance;
          match = current;
        }
      }

      setParent(match);
    } else {
      // We are already targeting something, keep following it
      setGoal(child.position);
    }
	}

	/**
	 * Hunting actors report as hunting, which keeps other hunters from targeting them.
	 */
	@Override
	public final boolean isHunting() {
		return this.hunting;
	}

	@Override
	public final boolean isStunned() {
		return this.stunned;
	}

	/**
	 * Stunned: hidden from targeting, no hunting, and each stun halves the current speed.
	 */
	@Override
	public final void stun() {
		super.stun();
		this.stunned = true;
		this.hunting = false;
		animatedSprite.setMaterial(stunPose);
		this.speed *= 0.5f;
	}

	@Override
	public void infect() {
		super.infect();
		this.hunting = true;
		this.stunned = false;
		boostSpeed();
		animatedSprite.setMaterial(chasePose);
	}

	/**
	 * Triples speed; combined with stuns the speed compounds rather than resetting.
	 */
	protected void boostSpeed() {
		this.speed *= 3;
	}

	@Override
	public final void freeze() {
		super.freeze();
		this.stunned = false;
		this.hunting = false;
		animatedSprite.setMaterial(idlePose);
	}

}
