/*
 * Callback that is handed an entity when that entity is removed.
 */
package com.daldevo.threedot.gameplay;

public interface EntityListener {
  void onRemoved(Entity entity);
}
