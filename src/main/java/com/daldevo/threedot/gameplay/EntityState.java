/*
 * Three entity lifecycle states, declared as alive, destroying, destroyed.
 */
package com.daldevo.threedot.gameplay;

public enum EntityState {
  ALIVE, DESTROYING, DESTROYED
}
