/*
 * Bundles the per-renderer shared objects: viewport, camera, resource access and a queue of
 * animations. The camera keeps the same viewport, so resizing the viewport changes the camera's
 * aspect ratio at its next updateProjection call. computeCombinedMatrix joins the camera's shadow
 * projection and view into one reused array.
 */
package com.daldevo.threedot.scene;

import android.content.Context;
import android.opengl.Matrix;

import com.daldevo.threedot.gameplay.ResourceCache;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.Parallel;

import java.util.ArrayList;
import java.util.List;

public final class RenderContext {
	public Context androidContext;
	public Parallel renderQueue = new Parallel();
	public List renderables = new ArrayList();
	public Viewport viewport;
	public Camera camera;
	public ServiceLocator resourceManager;
	public ResourceCache renderer;
	public float[] combinedMatrix = new float[16];
	public float[] modelViewMatrix = new float[16];
	
	public RenderContext(Context androidContext) {
		this.androidContext = androidContext;
		
		// The viewport is created before the camera, which keeps a reference to it.
		viewport = new Viewport();
		camera = new Camera(viewport);
		resourceManager = ServiceLocator.getInstance();

		// Built last, after the other fields are set, since the cache receives this context.
		renderer = new ResourceCache(this);
		
	}
	
	/**
	 * The animation joins the parallel queue; with autoStart false it is queued but not started.
	 */
	public final void submit(Animation animation, boolean autoStart) {
		renderQueue.addChild(animation);
		if (autoStart) animation.start();
	}

	public final float[] computeCombinedMatrix() {
		float[] viewMatrix = camera.viewMatrix;
		float[] shadowMatrix = camera.shadowMatrix;
		// Shadow projection times view, so the view is applied to points first. The returned array
		// is overwritten on every call.
		Matrix.multiplyMM(combinedMatrix, 0, shadowMatrix, 0, viewMatrix, 0);
		return combinedMatrix;
	}
}
