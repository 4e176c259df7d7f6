/*
 * Declares the bounding volume contract: mesh vertices are included, a transform is applied, then
 * volumes are tested for overlap.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.gl.IndexedDrawable;

public interface BoundingVolume {	
	public void includeVertices(IndexedDrawable indexedDrawable);
	public void applyTransform(float[] transform);
	public boolean overlaps(BoundingVolume mask);
}
