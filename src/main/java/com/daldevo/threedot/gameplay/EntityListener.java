package com.daldevo.threedot.gameplay;

public interface EntityListener {
  void onEntityEvent(Entity entity);
}
