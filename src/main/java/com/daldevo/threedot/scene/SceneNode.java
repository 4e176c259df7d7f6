/*
 * Base of the scene graph: holds a name, color, enabled flag and optional bounding volume, and
 * combines its own transform with its parent's into a model matrix. Subclasses call
 * combineTransform from render and pass the result down or to a shader, and the same step moves
 * the bounding volume into world space. Bounding volumes are filled lazily through
 * includeInBounds.
 */
package com.daldevo.threedot.scene;

import android.opengl.Matrix;

import com.daldevo.threedot.math.Matrices;

public abstract class SceneNode extends Transformable {
	/**
	 * Scratch matrices are static and shared by every node and call, so combineTransform must not
	 * run on two threads at once.
	 */
	private static final float[] scaleMatrix = new float[16];
	private static final float[] rotationMatrix = new float[16];
	private static final float[] tempMatrix = new float[16];
	
	public String name;
	protected RenderContext context;
	public float[] modelMatrix = new float[16];
	public BoundingVolume boundingVolume;
	public float[] color = {1,1,1,1};
	protected boolean enabled = true;
	
	public abstract void render(RenderPass pass, float[] modelMatrix, float[] viewMatrix);
	
	public final void render(RenderPass pass, float[] viewMatrix) {
		// A null parent makes the node always build its own matrix, which is how a root is drawn.
		render(pass, null, viewMatrix);
	}
	
	public abstract SceneNode copy();
	
	public abstract void includeInBounds(BoundingVolume boundingVolume);

	public SceneNode(String name, RenderContext context) {
		this.name = name;
		this.context = context;
	}
	
	public SceneNode (SceneNode other) {
		this(other.name, other.context);
		// Only name, context and color are carried over; transform, enabled flag and bounding
		// volume start fresh.
		System.arraycopy(other.color, 0, color, 0, 4);
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// Builds this node's model matrix on top of the parent's; an untransformed node reuses the parent's matrix.
	public final float[] combineTransform(float[] parentTransform) {
		// When transformed is false and a parent exists, the parent array itself is returned and
		// used for the bounding volume; changing it would change the parent's matrix.
		if (isTransformed() || parentTransform == null) {
			if (!scale.isOne()) {
				// Rebuilt only when the scale is not one; otherwise the scale multiply below is
				// skipped.
				Matrix.setIdentityM(scaleMatrix, 0);
				Matrix.scaleM(scaleMatrix, 0, scale.x, scale.y, scale.z);
			}
			
			Matrices.setRotation(rotationMatrix, rotation.x, rotation.y, rotation.z);

			Matrix.setIdentityM(modelMatrix, 0);
			// x is negated, so a position x of 2 moves the node to -2 in matrix space.
			Matrix.translateM(modelMatrix, 0, -position.x, position.y, position.z);
			if (!scale.isOne()) { 	
				Matrix.multiplyMM(tempMatrix, 0, modelMatrix, 0, scaleMatrix, 0);
			} else {
				System.arraycopy(modelMatrix, 0, tempMatrix, 0, 16);
			}
			
			// The local matrix is translation times scale times rotation, so points are rotated
			// first, then scaled, then moved.
			Matrix.multiplyMM(modelMatrix, 0, tempMatrix, 0, rotationMatrix, 0);
			
			if (parentTransform != null) {
				// The parent is multiplied on the left, so the local transform applies before the
				// parent's.
				Matrix.multiplyMM(tempMatrix, 0, parentTransform, 0, modelMatrix, 0);
				System.arraycopy(tempMatrix, 0, modelMatrix, 0, 16);
			}
			applyToBoundingVolume(modelMatrix);
			
			// The returned array is this node's modelMatrix, overwritten on its next render.
			parentTransform = modelMatrix;
		} else {
			applyToBoundingVolume(parentTransform);
		}
	
		return parentTransform;
	}
	
	public abstract void release();
	
	public final void setBoundingVolume(BoundingVolume boundingVolume) {
		this.boundingVolume = boundingVolume;
		// The given volume is filled from this node's meshes at once; an existing volume keeps
		// what it already holds.
		includeInBounds(boundingVolume);
	}
	
	public final BoundingVolume getBoundingVolume() {
		if ( boundingVolume == null ) {
			// Defaults to a sphere the first time it is asked for.
			boundingVolume = new BoundingSphere();
			includeInBounds(boundingVolume);
		}
		
		return boundingVolume;
	}
	
	private void applyToBoundingVolume (float[] transform) {
		if (boundingVolume != null) {
			boundingVolume.applyTransform(transform);
		}
	}
}
