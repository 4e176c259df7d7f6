package com.daldevo.threedot.gl;

import android.opengl.GLES20;

import java.nio.Buffer;

/** Abstraction of an OpenGL Buffer Object. */
public abstract class GlBuffer {
	protected int[] ids = new int[1];
    public Buffer data;

    /** gets the GL handle for this GlBuffer */
    public final int getHandle() {
    	// Zero until upload has generated a GL buffer name.
    	return ids[0];
    }
    
    /** called internally by subclasses to upload data to the GPU */
    protected final void upload(int target, int elementSize) {
    	// Every call generates a new buffer name; the earlier one is not deleted here.
    	GLES20.glGenBuffers(1, ids, 0);
    	GLES20.glBindBuffer(target, ids[0]);
    	// Size in bytes is element count times element size, for example 6 shorts times 2 gives
    	// 12.
    	GLES20.glBufferData(target, data.capacity() * elementSize, data, GLES20.GL_STATIC_DRAW);
    }
}
