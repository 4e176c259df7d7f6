package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.Camera;
import com.daldevo.threedot.engine.Renderer;
import com.daldevo.threedot.scene.Viewport;
import com.daldevo.threedot.engine.math.Rectangle;
import com.daldevo.threedot.math.Vector3;

/**
 * Region the camera may aim at: the level bounds shrunk by a margin scaled for aspect ratio.
 */
public final class CameraBounds {
	private Vector3 offset;
	private float margin;

	public Vector3 target;
	private Camera camera;
	private Viewport viewport;
	private Rectangle bounds;

	public CameraBounds(Renderer renderer, Rectangle bounds) {
		this.offset = new Vector3();
		this.margin = 1.7f;
		this.target = new Vector3();
		this.camera = renderer.camera;
		this.viewport = renderer.viewport;

		// Copied first so the shrink does not alter the caller's rectangle.
		this.bounds = new Rectangle(bounds);
		// Horizontal margin is 1.7 times the aspect ratio, so on a 1.5 display it is 2.55 and
		// vertical is 1.7.
		this.bounds.shrink(margin * viewport.getAspectRatio(), margin);
	}
}
