package com.daldevo.threedot.wavefront;

/**
 * One triangle of a Wavefront OBJ object; indices are local to the object.
 */
final class Face {
	/**
	 * One entry per triangle corner; each array always has three.
	 */
	short[] vertexIndices = new short[3];
	short[] texCoordIndices = new short[3];
	short[] normalIndices = new short[3];
	boolean hasTexCoords;
}
