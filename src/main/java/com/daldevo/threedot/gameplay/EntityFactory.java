/*
 * Fixed-size entity pool kept as an intrusive free list threaded through each entity's next field,
 * plus an active list used for drawing. fillPool must run first: it creates capacity entities,
 * registers the scene as their listener, stamps this factory as owner and pushes each one onto the
 * free list. obtain pops from the free list and returns null once every entity is in use. recycle
 * pushes an entity back and drops it from the active list.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.RenderPass;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityFactory {
  private Entity freeHead;
  private int capacity;
  List active;
  protected GameScene context;
  
  public EntityFactory(GameScene scene, int capacity) {
    context = scene;
    this.capacity = capacity;
    active = new ArrayList(capacity);
  }
  
  public final int getAvailableCount() {
    // Free slots come from the active count; for example, capacity 32 with 5 active gives 27.
    return capacity - active.size();
  }
  
  public final Entity spawn(Bounds area) {
    Entity entity = obtain();
    if (entity != null) {
      // Only a non-null entity is placed; when the pool is empty, spawn returns null and leaves
      // the area untouched.
      area.randomPoint(entity.position, 0);
    }
    return entity;
  }
  
  public final Entity spawnAt(Vector3 position) {
    Entity entity = obtain();
    if (entity != null) {
      entity.position.setFrom(position);
    }
    return entity;
  }
  
  public final void draw(RenderPass pass, float[] matrix) {
    for (int i = 0, size = active.size(); i < size; i++) {
      Entity e = (Entity) active.get(i);
      e.draw(pass, matrix);
    }
  }
  
  public final void recycle(Entity entity) {
    entity.next = freeHead;
    freeHead = entity;
    // ArrayList.remove does nothing for an entity that is not in the list, as happens during
    // fillPool.
    active.remove(entity);
  }
  
  public final void fillPool() {
    for (int i = 0; i < capacity; i++) {
      Entity e = createEntity();
      e.addListener(context);
      e.owner = this;
      recycle(e);
    }
  }
  
  public final Entity obtain() {
    Entity entity = freeHead;
    if (entity != null) {
      freeHead = entity.next;
      active.add(entity);
    }
    return entity;
  }
  
  protected abstract Entity createEntity();
}
