/*
 * Packs short indices into a native-order direct buffer, then uploads them as an element array
 * buffer.
 */
package com.daldevo.threedot.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/** Wrapper for an OpenGL element array (index) buffer. */
public final class IndexBuffer extends GlBuffer {
    public IndexBuffer(short[] indices) {
    	ShortBuffer buffer = ByteBuffer
    			.allocateDirect(indices.length * 2)
    			.order(ByteOrder.nativeOrder())
    			.asShortBuffer();
    	buffer.put(indices).position(0);
        data = buffer;
    }

    public final void upload() {
    	// Two bytes per short, so upload size is indices.length times two.
    	upload(GLES20.GL_ELEMENT_ARRAY_BUFFER, 2);
    }
}
