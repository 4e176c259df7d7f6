package com.daldevo.threedot.gl;

/** uses IndexBuffer and VertexBuffers to render a mesh in GL land */
public final class IndexedMesh extends IndexedDrawable {
    public VertexBuffer normals;
    public VertexBuffer colors;
    public VertexBuffer texCoords;
    
    public IndexedMesh(float[] vertices, float[] texCoords, short[] indices) {
        super(vertices, indices);
        
    	if(texCoords != null) {
        	// Null texture coordinates leave this mesh untextured.
        	this.texCoords = new VertexBuffer(texCoords);
        }
    	
    	// Needs a current GL context on this thread, since buffers are created during
    	// construction.
    	upload();
    }

    @Override
    public final void upload() {
    	super.upload();
    	
    	if(texCoords != null) {
    		texCoords.upload();
    	}
		
    	if(normals != null) {
    		normals.upload();
    	}
    	
    	if(colors != null) {
    		colors.upload();
    	}
    }
    
    /** uploads all buffers of this IndexedMesh again */
    public final void refresh() {
    	// Generates new GL buffers for every attached array on each call.
    	upload();
    }
}
