package com.daldevo.threedot.gl;

import android.opengl.GLES20;

/** abstraction of an OpenGL draw call */
public abstract class Renderable {
	protected int state = GLES20.GL_TRIANGLES;

	/**call the OpenGL function using the mesh's state (call glBindBuffer first) */
    public abstract void draw();
    
    /** switch the draw mode of this Renderable to triangle strips */
    public final void useTriangleStrip() {
    	// Once set, draw uses strips for good; nothing here restores triangles.
    	state = GLES20.GL_TRIANGLE_STRIP; 
    }
    
    /** if this Renderable is driven by an OpenGL buffer, return the handle */
    public abstract int getBufferId();
}
