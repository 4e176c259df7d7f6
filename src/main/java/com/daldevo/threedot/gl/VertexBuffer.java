package com.daldevo.threedot.gl;

import android.opengl.GLES20;

/** Wrapper for an OpenGL vertex attribute buffer. */
public final class VertexBuffer extends GlBuffer {
    public VertexBuffer(float[] vertices) {
        // Element size four matches the float data upload passes below.
        data = GlUtils.createFloatBuffer(vertices);
    }

    public final void upload() {
    	upload(GLES20.GL_ARRAY_BUFFER, 4);
    }
}
