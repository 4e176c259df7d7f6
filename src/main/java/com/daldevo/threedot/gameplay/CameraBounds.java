package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.Camera;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.Viewport;
import com.daldevo.threedot.math.Bounds;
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
	private Bounds bounds;

	public CameraBounds(RenderContext renderer, Bounds bounds) {
		this.offset = new Vector3();
		this.margin = 1.7f;
		this.target = new Vector3();
		this.camera = renderer.camera;
		this.viewport = renderer.viewport;

		// Copied first so the shrink does not alter the caller's rectangle.
		this.bounds = new Bounds(bounds);
		// Horizontal margin is 1.7 times the aspect ratio, so on a 1.5 display it is 2.55 and
		// vertical is 1.7.
		this.bounds.shrink(margin * viewport.getAspectRatio(), margin);
	}

	/**
	 * Aims target at the position, kept inside the bounds and at target's depth, and eases the
	 * camera's target toward it by rate.
	 */
	public final void follow(Vector3 position, float rate) {
		offset.set(position.x, position.y, target.z);
		bounds.clamp(offset, 0.0f);
		target.setFrom(offset);
		camera.target.lerp(camera.target, target, rate);
	}
}
