package com.daldevo.threedot.core;

import android.opengl.Matrix;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneNode;

/**
 * Scene nodes drawn at a position, turned by a transform; the nodes' bounding volumes follow.
 */
public abstract class EffectBase {
	/**
	 * Shared by every instance, so draw must not run on two threads at once.
	 */
	private static final float[] modelMatrix = new float[16];
	private static final float[] tempMatrix = new float[16];

	public Vector3 position;
	protected SceneNode node;
	public float[] transform = new float[16];
	protected SceneNode[] spriteArray;

	/**
	 * Leaves position null, transform all zeros and spriteArray null; draw needs all three set
	 * first.
	 */
	public EffectBase() {
	}

	/**
	 * The position is kept, not copied.
	 */
	public EffectBase(Vector3 position) {
		this.position = position;
		Matrix.setIdentityM(transform, 0);
	}

	public void draw(RenderPass pass, float[] viewMatrix) {
		// x is mirrored, as in SceneNode.combineTransform.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, -position.x, position.y, position.z);
		// The model matrix comes first in the product, so the node is turned about its own origin
		// and then moved to position.
		Matrix.multiplyMM(tempMatrix, 0, modelMatrix, 0, transform, 0);
		for (int i = 0; i < spriteArray.length; i++) {
			spriteArray[i].render(pass, tempMatrix, viewMatrix);
		}
	}
}
