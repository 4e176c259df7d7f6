/*
 * Loads 32 numbered background frames from the scene's atlas and prepares a quad renderer with the
 * default textured shader, passing the full 0 to 1 rectangle to setUvRect.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.quad.QuadRenderer;
import com.daldevo.threedot.shader.DefaultTexturedShader;
import com.daldevo.threedot.texture.Texture;

public final class BackgroundAnimation {
  Texture[] frames = new Texture[32];
  QuadRenderer animation = new QuadRenderer();
  float time = 0;
  
  public BackgroundAnimation(GameScene scene) {
    for (int f = 0; f < frames.length; f++) {
      // f + 1 with %02d gives zero-padded names from frame.01 to frame.32.
      String name = String.format("background/frame.%02d.png", f + 1);
      frames[f] = scene.sceneGraph.getAtlas(name);
    }
    animation.setProgram(DefaultTexturedShader.class);
    setUvRect(0, 0, 1, 1);
  }
  
  public final void setUvRect(float... vector) {
    animation.setColor(vector);
  }
}
