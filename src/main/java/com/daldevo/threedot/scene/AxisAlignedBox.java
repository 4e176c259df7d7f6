/*
 * Keeps an axis-aligned box in local space and a world-space axis-aligned box derived from it,
 * used for overlap and point tests. updateCorners stores the eight corners of the local box;
 * applyTransform runs them through a matrix and takes the extremes to fill transformedMin and
 * transformedMax. overlaps and containsPoint read only those transformed bounds, so they reflect
 * the last applyTransform or applyOffset call.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.math.Vector3;

public final class AxisAlignedBox extends AbstractBoundingBox {
	public Vector3 transformedMin = new Vector3();
	public Vector3 transformedMax = new Vector3();
	private Vector3[] corners = new Vector3[8];
	private Vector3[] transformedCorners = new Vector3[8];
	
	public AxisAlignedBox() {
		for (int i=0;i<8;i++) {
			corners[i] = new Vector3();
			transformedCorners[i] = new Vector3();
		}
	}
	
	@Override
	protected final void updateCorners(){
		// Corners 0 to 3 lie on the min-y face and 4 to 7 on the max-y face, going round in the
		// same order.
		corners[0].set(min.x, min.y, min.z);
		corners[1].set(min.x, min.y, max.z);
		corners[2].set(max.x, min.y, max.z);
		corners[3].set(max.x, min.y, min.z);
		corners[4].set(min.x, max.y, min.z);
		corners[5].set(min.x, max.y, max.z);
		corners[6].set(max.x, max.y, max.z);
		corners[7].set(max.x, max.y, min.z);
	}
	
	/**
	 * Moves the local bounds by pos with x negated, matching the mirrored x that
	 * SceneNode.combineTransform uses for translation; the corners are not touched.
	 */
	public final void applyOffset(Vector3 pos) {
		transformedMin.setFrom(min);
		transformedMin.translate(-pos.x, pos.y, pos.z);
		transformedMax.setFrom(max);
		transformedMax.translate(-pos.x, pos.y, pos.z);
	}
	
	/**
	 * Copies the values into the existing min and max, so the caller's vectors are not kept.
	 */
	public final void setMinMax(Vector3 min, Vector3 max) {
		this.min.setFrom(min);
		this.max.setFrom(max);
		updateCorners();
	}
	
	@Override
	public final void applyTransform(float[] transform) {
		Vector3 transformed, corner;
		// Reset to the inverted sentinels so the first transformed corner sets both extremes.
		transformedMin.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		transformedMax.set(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		
		for (int i=0;i<8;i++) {
			corner = corners[i];
			transformed = transformedCorners[i];
			transformed.setFrom(corner);
			// Transforming all eight corners means a rotated box yields a larger enclosing box; a
			// 45 degree turn about y of a unit cube widens its x and z extent by about 1.41 times.
			transformed.transform(transform);
			if (transformed.x < transformedMin.x) transformedMin.x = transformed.x;
			if (transformed.y < transformedMin.y) transformedMin.y = transformed.y;
			if (transformed.z < transformedMin.z) transformedMin.z = transformed.z;
			
			if (transformed.x > transformedMax.x) transformedMax.x = transformed.x;
			if (transformed.y > transformedMax.y) transformedMax.y = transformed.y;
			if (transformed.z > transformedMax.z) transformedMax.z = transformed.z;
		}
	}
	
	@Override
	public final boolean overlaps(BoundingVolume boundingVolume) {
		boolean overlap = false;
		
		// Any other kind of bounding volume never overlaps.
		if ( boundingVolume instanceof AxisAlignedBox ) {
			AxisAlignedBox other = (AxisAlignedBox) boundingVolume;
			Vector3 otherMin = other.transformedMin, otherMax = other.transformedMax;
			Vector3 thisMin = transformedMin, thisMax = transformedMax;
			// Comparisons are strict on x and y but inclusive on z, so boxes that only touch count
			// as overlapping on z and not on x or y.
			overlap =
						thisMin.x < otherMax.x
					&& thisMax.x > otherMin.x
					&& thisMin.y < otherMax.y
					&& thisMax.y > otherMin.y
					&& thisMin.z <= otherMax.z
					&& thisMax.z >= otherMin.z;
		}
		
		return overlap;
	}
	
	/**
	 * Returns the internal vector, so changing it skips updateCorners.
	 */
	public final Vector3 getMin(){
		return min;
	}
	
	/**
	 * Tests only x and y against the transformed bounds; z is ignored and points on an edge are
	 * outside.
	 */
	public final boolean containsPoint(Vector3 position){
		return
				transformedMin.x < position.x &&
				transformedMax.x > position.x &&
				transformedMin.y < position.y &&
				transformedMax.y > position.y;
	}
	
	
	public final Vector3 getMax(){
		return max;
	}
	
	@Override
	public final String toString() {
		return "BOX: "+transformedMin+" - "+transformedMax;
	}
}
