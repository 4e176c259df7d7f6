/*
 * A reference-counted pooled value split evenly among refs holders. init stamps a new global id,
 * and release decrements refs and returns the item to its pool at zero.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Vector3;

public final class PoolItem {
  private static int idCounter = 0;
  Vector3 position = new Vector3();
  int value;
  int id;
  private ItemPool pool;
  PoolItem nextFree;
  int refs;
  
  public PoolItem(ItemPool pool) {
    this.pool = pool;
  }
  
  public final void release() {
    refs--;
    if (refs == 0) {
      value = 0;
      pool.release(this);
    }
  }
  
  public final void setValue(int v) {
    init(v, refs);
  }
  
  public final void init(int v, int divisions) {
    id = ++idCounter;
    // Integer division drops the remainder: init(10, 3) stores 3, so getValue returns 9.
    value = divisions > 0 ? v / divisions : 0;
    refs = divisions;
  }
  
  public final int getValue() {
    return value * refs;
  }
}
