/*
 * Base enemy entity. Each frame it delegates movement to its Behavior, easing the behavior's speed
 * toward baseSpeed scaled by the world's current strength. It also ends a depth rotation once z
 * reaches targetY. checkCollisions scans the player and every managed entity, passes bubble hits
 * to onHitBy, and destroys other eligible entities while reporting the hit to the world's current
 * state.
 */
package com.daldevo.threedot.gameplay;

import android.os.SystemClock;

import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.math.Bounds;

import java.util.ArrayList;
import java.util.List;

public abstract class Enemy extends Entity {
	/**
	 * Compared with SystemClock.uptimeMillis() in checkCollisions, so it is a time on the uptime
	 * clock in milliseconds.
	 */
	public long spawnTime;
	/**
	 * Must be assigned before update or draw run; both dereference it.
	 */
	Behavior behavior;
	float baseSpeed;
	protected Vector3 localPosition = new Vector3();
	/**
	 * draw casts every element to Effect.
	 */
	List children = new ArrayList();
	public Vector3 heading = new Vector3();
	public Vector3 velocity = new Vector3();
	boolean active = false;
	float spawnDelay = 0.13333334F;
	/**
	 * Compared against position.z, not y, when a rotation is finishing.
	 */
	public float targetY = 0.0F;
	boolean wasSpawned = false;
	boolean isRotating = false;
	Bounds bounds = new Bounds(0.0F, 0.0F, 0.0F, 0.0F);
	Vector3 forward = new Vector3(1.0F, 0.0F, 0.0F);
	Vector3 rotationSpeed = new Vector3();
	Vector3 lastHeading = new Vector3();
	float friction = 0.59999996F;
	int index;

	public Enemy() {
	}

	public Enemy(GameScene game, String name) {
		super(game, name);
		// A locked enemy takes the strength-scaled, eased path in update.
		this.locked = true;
		this.index = 0;
		Vector3 heading = this.heading;
		// Both position and heading start in the z = 0 plane.
		this.position.z = 0.0F;
		heading.z = 0.0F;
	}

	@Override
	public final void update(float delta) {
		if (this.locked) {
			if (this.state == EntityState.ALIVE) {
				float speed = this.baseSpeed;
				// For example, baseSpeed 1.0 and strength 1.5 give a target speed of 1.5.
				float targetSpeed = (this.locked ? this.world.currentState.strength : 1.0F) * speed;
				// the rotation ends once the target depth is reached
				if (this.isRotating && Math.abs(this.position.z - this.targetY) <= 0.025F) {
					// Snapping to targetY removes the leftover gap of up to 0.025. The heading
					// saved before the rotation is restored, and the speed jumps straight to the
					// target.
					this.position.z = this.targetY;
					this.isRotating = false;
					this.heading.setFrom(this.lastHeading);
					this.behavior.speed = targetSpeed;
				}
				this.behavior.update(delta);
				// ease the behavior's speed towards the target speed
				if (this.behavior.speed > targetSpeed) {
					// The step is a fixed 0.025 per frame, independent of delta; moving from 1.0
					// to 1.1 takes four frames.
					this.behavior.speed -= 0.025F;
				} else if (this.behavior.speed < targetSpeed) {
					this.behavior.speed += 0.025F;
				}
			}
		} else {
			// An unlocked enemy runs its behavior without speed easing or rotation handling.
			this.behavior.update(delta);
		}
	}

	/**
	 * now is compared with each entity's startTime, while spawnTime is checked against the system
	 * uptime clock.
	 */
	public final void checkCollisions(long now) {
		List entities = this.world.entityManager.getEntities().list;
		int size = entities.size();
		// index -1 stands for the player, the rest for the active entities
		for (int i = -1; i < size; i++) {
			Entity other;
			if (i == -1) {
				other = this.world.playerEntity;
			} else {
				other = (Entity) entities.get(i);
			}
			// Before spawnTime the enemy can only hit bubbles or hunting, stunned or frozen
			// entities.
			if (other != this && other.state == EntityState.ALIVE && other.startTime <= now && other.isActive()
					&& this.canCollideWith(other) && (other.isReady() || other.isBubble())
					&& (this.spawnTime <= SystemClock.uptimeMillis() || other.isBubble() || other.isHunting()
							|| other.isStunned() || other.isFrozen())) {
				if (other.isBubble()) {
					// A bubble hit is left entirely to the subclass hook; the bubble itself is not
					// destroyed here.
					this.onHitBy((Bubble) other);
				} else if (other.isActive() && !other.isHunting()) {
					other.destroy();
					this.world.soundPlayer.play("break_enemy");
					// Casts to HomingActor; a hit non-bubble entity of another type would throw
					// ClassCastException.
					HomingActor creature = (HomingActor) other;
					// Frozen or stunned targets, or an active bonus, count as a different hit
					// kind.
					if (!creature.isFrozen() && !creature.isStunned() && !this.world.isModeFinished()) {
						// The boolean passed to checkAlive tells the world state which kind of hit
						// occurred.
						this.world.currentState.checkAlive(false);
					} else {
						this.world.currentState.checkAlive(true);
					}
				}
			}
		}
	}

	@Override
	public void draw(RenderPass pass, float[] matrix) {
		// Effects come from the behavior's enemy's children list, which is normally this enemy
		// when the behavior was built with it.
		List effects = this.behavior.enemy.children;
		int i = 0;

		for (int size = effects.size(); i < size; ++i) {
			Effect effect = (Effect) effects.get(i);
			effect.draw(pass, matrix);
		}

	}

	/**
	 * Empty hook; subclasses decide what a bubble hit does.
	 */
	protected void onHitBy(Bubble bubble) {
	}

	protected boolean canCollideWith(Entity other) {
		// The overlap test is asked of the other entity's volume, so a bomb's ring volume applies
		// once it has burst.
		BoundingVolume otherVolume = other.getBoundingVolume();
		BoundingVolume ownVolume = this.getBoundingVolume();
		return otherVolume.overlaps(ownVolume);
	}

	@Override
	public final void destroy() {
		super.destroy();
		// Only locked enemies also call GameScene.reset() after the entity's own destroy.
		if (this.locked) {
			GameScene game = this.world;
			GameScene.reset();
		}

	}

	@Override
	public final boolean isActive() {
		return false;
	}
}
