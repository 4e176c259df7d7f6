/*
 * Declares drawing with a pass, a parent transform and a view matrix.
 */
package com.daldevo.threedot.scene;

public interface Renderable {
	public void render (RenderPass pass, float[] parentTransform, float[] viewTransform);
}
