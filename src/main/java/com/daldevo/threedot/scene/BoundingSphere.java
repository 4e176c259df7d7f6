/*
 * Bounds a mesh with a sphere centred on a local point, scaled into world space by a transform,
 * and tests it against other spheres. includeVertices grows the radius, applyTransform moves the
 * centre and records the matrix scale and sets the transformed flag, and overlaps needs both
 * spheres to have been transformed. The public scale and stretch fields multiply into the
 * effective radius.
 */
package com.daldevo.threedot.scene;

import android.opengl.Matrix;

import com.daldevo.threedot.gl.IndexedDrawable;
import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector3;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class BoundingSphere implements BoundingVolume {
	private static final float[] identityMatrix = new float[16];
	
	static {
		Matrix.setIdentityM(identityMatrix, 0);
	}
	
	public float scale = 1;
	/**
	 * Multiplies with scale to give the effective radius factor; zero on either sphere turns off
	 * overlap.
	 */
	public float stretch = 1;
	private float radius;
	private Vector3 localCenter = new Vector3();
	private Vector3 centerDelta = new Vector3();
	public Vector3 center = new Vector3();
	
	public boolean enabled = false;
	private boolean transformed = false;
	
	public BoundingSphere() {}
	
	// Creates a sphere with a preset radius.
	public BoundingSphere(byte hack) {
		this();
		this.radius = 0.75f;
	}
	
	public final void setRadius(float radius) {
		this.radius = radius;
	}

	@Override
	public final void includeVertices(IndexedDrawable indexedDrawable) {
		float x,y,z,r;
		final FloatBuffer vertices = (FloatBuffer) indexedDrawable.vertices.data;
		
		((Buffer) vertices).rewind();
		// One scratch vector per call holds each vertex so its length can be taken.
		final Vector3 defaultScale = new Vector3();
	
		while (vertices.hasRemaining()) {
			x = vertices.get();
			y = vertices.get();
			z = vertices.get();
			
			defaultScale.x = x;
			defaultScale.y = y;
			defaultScale.z = z;
			
			// The length is taken from the local origin, not from localCenter; a vertex at (3,4,0)
			// gives r = 5. The radius only ever grows.
			r = defaultScale.length();
			if ( r > radius ) radius = r;
		}
	}
	
	public final void setLocalCenter(Vector3 localCenter) {
		this.localCenter.setFrom(localCenter);
	}
	
	@Override
	public final void applyTransform(float[] transform) {
		center.setFrom(localCenter);
		center.transform(transform);
		// scale is replaced each call, so a value set earlier by hand is lost.
		scale = Matrices.maxLength(transform);
		transformed = true;
	}

	@Override
	public final boolean overlaps(BoundingVolume boundingVolume) {
		boolean overlap = false;
		// These locals hide the fields of the same name within this method.
		final float scale, otherScale;
		
		// Fails unless both spheres have had applyTransform called and the other volume is also a
		// sphere.
		if ( transformed
				&& (boundingVolume instanceof BoundingSphere)
				&& (scale = this.scale * stretch) != 0f
				&& ((BoundingSphere) boundingVolume).transformed){
			BoundingSphere sphere = (BoundingSphere) boundingVolume;
			if ( (otherScale = sphere.scale * sphere.stretch) != 0f
					&& radius * scale != 0f
					&& sphere.radius * otherScale != 0f){
				centerDelta.setFrom(center);
				centerDelta.subtract(sphere.center);
				// Squared distance is compared with the squared radius sum so no square root is
				// needed; centres 3 apart with scaled radii 1 and 1.5 give 9 < 6.25, which is
				// false.
				float distance = 
				centerDelta.x * centerDelta.x +
				centerDelta.y * centerDelta.y +
				centerDelta.z * centerDelta.z;
				final float rad = scale * radius + otherScale * sphere.radius;
				// Strict comparison, so spheres that only touch do not overlap.
				overlap = distance < rad * rad;
			}
		}
		
		return overlap;
	}
	
	@Override
	public final String toString() {
		return "BOUNDING SPHERE: "+center+" x "+(radius * scale);
	}
}
