/*
 * Abstract per-frame movement strategy: an Enemy sets its speed and calls update each frame.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public abstract class Behavior {
	 float speed;
	 Enemy enemy;
	 Vector3 heading;

	 public Behavior() {
	 }

	 public Behavior(Enemy enemy) {
	    this.enemy = enemy;
	    // heading is the same Vector3 object as the enemy's position, not a copy, so moving one
	    // moves the other.
	    this.heading = enemy.position;
	 }

	 public abstract void update(float delta);
}
