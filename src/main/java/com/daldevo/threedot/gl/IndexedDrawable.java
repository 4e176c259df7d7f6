package com.daldevo.threedot.gl;

import android.opengl.GLES20;

/** uses IndexBuffer and VertexBuffer objects to draw using GL functions */
public abstract class IndexedDrawable extends Renderable {
	public VertexBuffer vertices;
    protected IndexBuffer indices;
    protected int indexCount;
    
    public IndexedDrawable(float[] vertices, short[] indices) { 
    	this.vertices = new VertexBuffer(vertices);
    	this.indices = new IndexBuffer(indices);
    	// Kept from the array length because glDrawElements needs a count, not a byte size.
    	this.indexCount = indices.length;
    }
    
    /** call the OpenGL function using the mesh's state */
    @Override
    public final void draw() {   	
    	GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.getHandle());
    	// Offset 0 reads indices from the bound element buffer instead of client memory; vertex
    	// attributes must already be set up.
    	fix.android.opengl.GLES20.glDrawElements(state, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
    	// Unbinding keeps later client-side index draws from reading this buffer.
    	GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
    
    /** upload IndexedDrawable to GPU */
    public void upload() {
    	vertices.upload();
    	indices.upload();
    }
    
    /** if this Renderable is driven by an OpenGL buffer, return the handle */
    @Override public int getBufferId() {
    	// Reports the vertex buffer's handle, not the index buffer's.
    	return vertices.getHandle();
    }
}
