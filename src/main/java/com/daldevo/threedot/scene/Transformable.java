/*
 * Stores position, scale and rotation for a node along with a flag telling
 * SceneNode.combineTransform whether to build its own matrix. Every setter sets the flag from its
 * own argument only, so the latest call decides it.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.math.Vector3;

public class Transformable {
	public Vector3 position = new Vector3(0, 0, 0);
	
	protected Vector3 scale = new Vector3(1, 1, 1);
	protected Vector3 rotation = new Vector3(0, 0, 0);
	/**
	 * After setPosition(1,0,0) then setRotation(0,0,0) the flag is false, and the node takes its
	 * parent's matrix as is.
	 */
	protected boolean transformed = false;
	
	public Transformable () {}
	
	public final void setScaleXY(float xScale, float yScale) {
		scale.x = xScale;
		scale.y = yScale;
		scale.z = 1;
		// The flag follows whether the scale is zero, not whether it is one, so setScaleXY(1,1)
		// still marks the node transformed.
		this.transformed = !scale.isZero();
	}
	
	public final void setPosition(float x, float y, float z) {
		position.x = x;
		position.y = y;
		position.z = z;
		this.transformed = !position.isZero();
	}
	
	public final void setPosition(Vector3 position) {
		if (position != this.position) {
			// The caller's vector is kept, not copied, so later changes to it move the node.
			this.position = position;
		}
		this.transformed = !position.isZero();
	}
	
	public final void setUniformScale(float scale) {
		this.scale.x = scale;
		this.scale.y = scale;
		this.scale.z = scale;
		// Compared with one, so a uniform scale of 1 clears the flag.
		this.transformed = scale != 1f;
	}
	
	public final void setRotation(float yaw, float pitch, float roll) {
		this.rotation.x = yaw;
		this.rotation.y = pitch;
		this.rotation.z = roll;
		this.transformed = !this.rotation.isZero();
	}
	
	public final void setRotation(Vector3 angle) {
		setRotation(angle.x, angle.y, angle.z);
	}

	public final void setScale(Vector3 scales) {
		this.scale.setFrom(scales);
		// Values are copied, unlike setPosition(Vector3).
		this.transformed = !scales.isOne();
	}

	public final Vector3 getRotation() { return rotation; }
	public final Vector3 getScale() { return scale; }
	public final boolean isTransformed() { return transformed; }
	
	
}
