/*
 * Collects the axis-aligned extent of mesh vertices into running min/max vectors for subclasses to
 * build their box from. includeVertices widens the extent and then calls updateCorners, so a
 * subclass sees the new bounds right after each mesh is added.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.gl.IndexedDrawable;
import com.daldevo.threedot.math.Vector3;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public abstract class AbstractBoundingBox implements BoundingVolume{
	/**
	 * Starts at +MAX_VALUE while max starts at -MAX_VALUE, so the first vertex read replaces both;
	 * with no vertices the bounds stay inverted.
	 */
	protected Vector3 min = new Vector3(
			Float.MAX_VALUE,
			Float.MAX_VALUE,
			Float.MAX_VALUE);
	
	protected Vector3 max = new Vector3(
			-Float.MAX_VALUE,
			-Float.MAX_VALUE,
			-Float.MAX_VALUE);
	
	/**
	 * Called after min or max changes so subclasses can rebuild anything derived from them.
	 */
	protected abstract void updateCorners();
	
	@Override
	public final void includeVertices(IndexedDrawable indexedDrawable) {
		float x,y,z;
		// The buffer is read as packed x,y,z triples; a float count that is not a multiple of
		// three makes the last get() throw.
		final FloatBuffer vertices = (FloatBuffer) indexedDrawable.vertices.data;
		
		((Buffer) vertices).rewind();
		while (vertices.hasRemaining()) {
			x = vertices.get();
			y = vertices.get();
			z = vertices.get();
			
			// Bounds only grow and are never reset, so repeated calls build the union of every
			// mesh included so far.
			if ( min.x > x ) min.x = x;
			if ( min.y > y ) min.y = y;
			if ( min.z > z ) min.z = z;
			if ( max.x < x ) max.x = x;
			if ( max.y < y ) max.y = y;
			if ( max.z < z ) max.z = z;
		}
		
		updateCorners();
	}
}
