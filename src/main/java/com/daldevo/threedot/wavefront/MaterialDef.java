package com.daldevo.threedot.wavefront;

/**
 * Container for material definitions read from a Wavefront MTL file.
 * 
 */
public final class MaterialDef {
	
	boolean textured = false;
	/**
	 * RGBA; alpha stays 0 unless Kd or d is given.
	 */
	float[] color = new float[4];
	String textureName;
	boolean glowing;
	boolean motionBlur;
	boolean scroll;
}
