package com.daldevo.threedot.gameplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-list pool of PoolItem; items holds the ones handed out.
 */
public final class ItemPool {
  List items;
  private int freeCount;
  private PoolItem head;
  
  public ItemPool(int size) {
    fillPool(size);
  }

  private void fillPool(int initialSize) {
    items = new ArrayList(initialSize);
    for (int i = 0; i < initialSize; i++) {
      release(new PoolItem(this));
    }
  }
  
  public final PoolItem acquire() {
    // Returns null when the pool is empty; the pool never grows.
    PoolItem actor = head;
    if (actor != null) {
      // A new id tells the group from every other, as its entities take it when attached; the
      // reference count starts at zero.
      actor.init(0, 0);
      items.add(actor);
      head = actor.nextFree;
      freeCount--;
    }
    return actor;
  }
  
  public final void release(PoolItem object) {
    items.remove(object);
    object.nextFree = head;
    head = object;
    freeCount++;
  }
}
