/*
 * Holds the view and projection matrices for a look-at camera whose aspect ratio comes from a
 * shared viewport. updateProjection must run again after the viewport size changes, and
 * updateViewMatrix after eye or target change.
 */
package com.daldevo.threedot.scene;

import android.opengl.Matrix;

import com.daldevo.threedot.math.Vector3;

public final class Camera {
	public float[] viewMatrix = new float[16];
	/**
	 * Package-private so RenderContext.computeCombinedMatrix can read it.
	 */
	float[] shadowMatrix = new float[16];
	public float[] projectionMatrix = new float[16];
	public Vector3 target = new Vector3();
	public Vector3 eye = new Vector3();
	public float nearPlane = 1;
	public float farPlane = 10;
	private Viewport viewport;
	
	public Camera (Viewport viewport) {
		this.viewport = viewport;
	}

	public final void updateProjection() {
		float ratio = viewport.getAspectRatio();
		// For an 800 by 400 viewport the ratio is 2, so the near plane spans x from -2 to 2 and y
		// from -1 to 1.
		Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, nearPlane, farPlane);
		// The shadow matrix is an orthographic box of the same extent, then halved on every axis.
		Matrix.orthoM(shadowMatrix, 0, -ratio, ratio, -1, 1, nearPlane, farPlane);
		Matrix.scaleM(shadowMatrix, 0, .5f, .5f, .5f);
	}
	
	public final void setTarget(float x, float y, float z) {
		target.x = x;
		target.y = y;
		target.z = z;
	}
	
	public final void updateViewMatrix() {
		// Eye and target x are negated, matching the mirrored x used by node translation, with y
		// as the up direction.
		Matrix.setLookAtM(
				viewMatrix,
				0,
				-eye.x,
				eye.y,
				eye.z,
				-target.x,
				target.y,
				target.z,
				0,
				1,
				0);
	}
	
	
}
