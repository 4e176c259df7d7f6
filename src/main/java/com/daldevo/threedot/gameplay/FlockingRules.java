package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

import java.util.List;

/**
 * Weighted boid rules; the fields are also scratch state, so one instance must not be applied
 * concurrently.
 */
public class FlockingRules {
  float separationRadius;
  float separationWeight;
  float alignmentWeight;
  float cohesionWeight;
  float arriveWeight;
  float wanderWeight;
  float maxForceScale;

  Vector3 temp;
  Vector3 separation;
  Vector3 alignment;
  Vector3 cohesion;
  Vector3 arrive;

  public FlockingRules() {
    separationRadius = 1.0f;

    separationWeight = 0.3f;
    alignmentWeight = 0.1f;
    cohesionWeight = 0.1f;

    arriveWeight = 0.1f;
    wanderWeight = 0.075f;
    maxForceScale = 0.585f;

    temp = new Vector3();
    separation = new Vector3();
    alignment = new Vector3();
    cohesion = new Vector3();
    arrive = new Vector3();
  }

  public final void apply(SteeringActor mover) {
    // Combines cohesion, alignment, separation and a pull towards the goal
    List flaggedEntities = mover.owner
        .active;

    int neighborsInRadius = 0;
    int count = flaggedEntities.size();
    int neighbors = 0;
    cohesion.setZero();
    alignment.setZero();
    separation.setZero();
    arrive.setZero();

    for (int i = 0; i < count; i++) {
      Entity flagged = (Entity) flaggedEntities.get(i);

      if (flagged.state != EntityState.ALIVE
          || flagged == mover) {
        // only add living entities, ignore self
        continue;
      }

      SteeringActor flock = (SteeringActor) flagged;
      float d = flock.position.distance(mover.position);

      // d > 0 skips entities sharing this exact position and avoids dividing by zero below.
      if (d > 0 && d <= separationRadius) {
        // Attraction
        cohesion.add(flock.position);
        neighbors++;

        alignment.add(flock.steering);
        neighborsInRadius++;
      }

      // Separation radius is the separationWeight value, 0.3, and applies only among actors in the
      // same hunting state.
      if (d > 0 && d <= separationWeight && mover.isHunting() == flock.isHunting()) {
        // Separation (nearby boids only!)
        temp.setFrom(mover.position).subtract(flock.position).normalize().scale(1 / d);
        separation.add((temp));
      }
    }

    if (neighbors > 0) {
      cohesion.scale(1.0f / neighbors);

      // Arrive at center of flock
      Vector3 center = cohesion;

      temp.setFrom(center).subtract(mover.position);
      float distance = temp.length();
      if (distance > 0) {
        temp.normalize();

        // Inside 100 units the pull fades linearly, e.g. distance 50 at speed 0.9 gives 0.45.
        if (distance < 100.0f) {
          temp.scale(distance * mover.speed / 100.0f);
        } else {
          temp.scale(mover.speed);
        }
        temp.subtract(mover.steering);
        temp.clampLength(wanderWeight);
        arrive.setFrom((temp));
      } else {
        arrive.setZero();
      }
    }

    if (neighborsInRadius > 0) {
      // Average the neighbours' steering
      alignment.scale(1.0f / neighborsInRadius);
      alignment.clampLength(wanderWeight);
    }

    // The pull towards the flock's centre is the arrive steering, not the centre itself.
    arrive.scale(arriveWeight);
    alignment.scale(alignmentWeight);
    separation.scale(separationWeight);

    // Overwrites temp, so the arrive result survives only in arrive.
    addForce(mover, this.temp);

    mover.velocity3
      .setFrom(arrive)
      .add(alignment)
      .add(separation)
      .add(temp);
  }

  protected void addForce(SteeringActor mover, Vector3 force) {
    // Steer towards the mover's goal
    force.setFrom(mover.goal).subtract(mover.position).normalize().clampLength(wanderWeight * 100);
  }
}
