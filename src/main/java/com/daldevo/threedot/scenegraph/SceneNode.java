package com.daldevo.threedot.scenegraph;

import android.opengl.Matrix;

import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animatable;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.ProgressAnimation;

/** a node in the scene graph, cheap to create */
public final class SceneNode implements AnimationListener {
	/**
	 * One matrix shared by every node; it is only valid during a single draw call and only if
	 * drawing is single threaded.
	 */
	private static float[] matrix = new float[16];
	
	private Vector3 position = new Vector3();
	private ProgressAnimation state;
	private Animatable renderable;
	private SceneLayer layer;
	private int rotation;	
	
	SceneNode prev, next;
	NodeBucket bucket;

	/** Construct a SceneNode passing in the Renderable, and it's lifetime, and rotation */
	public SceneNode(SceneLayer layer, Animatable renderable, long lifetime, int rotation) {
		this.layer = layer;
		this.renderable = renderable;
		
		// The lifetime animation is created once per node and reused on every acquire through
		// start().
		state = new ProgressAnimation(lifetime);
		this.rotation = rotation;
				
		state.addListener(this);
		// Registered with the layer's per-frame queue for the node's whole life, pooled or not.
		layer.dispatch(state);
	}
	
	/** return Renderable bound to this SceneNode */
	public final Animatable getRenderable() {
		return renderable;
	}

	/** remove this SceneNode from its layer once its lifetime has run out */
	@Override 
	public final void onFinished(Animation animation) {
		layer.remove(this);
	}
	
	/** set position of this SceneNode */
	public final void setPosition(Vector3 pos) {
		position.setFrom(pos);
		state.start();
	}
	
	/** draw the bound Renderable */
	public final void draw(RenderPass pass, float[] parent) {
        Matrix.setIdentityM(matrix, 0);
        	        
        // X is negated while y and z are used as given.
        Matrix.translateM(matrix, 0, -position.x, position.y, position.z);
        if (rotation != 0) {
        	// Rotation is in degrees about the z axis; zero skips the extra matrix multiply.
        	Matrix.rotateM(matrix, 0, rotation, 0f, 0f, 1f);
        }
	          	 
        // The animation's current progress drives the renderable before it is drawn.
        renderable.update(state.value);
        renderable.render(pass, matrix, parent);
	}
	
	
	/** recuycle this SceneNode */
	public final void recycle() {
		// Requires bucket to be set, which NodeBucket's constructor does for every node it
		// creates.
		bucket.push(this);
	}
}
