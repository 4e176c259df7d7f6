package com.daldevo.threedot.quad;

import android.opengl.GLES20;

import com.daldevo.threedot.gl.GlUtils;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.shader.TexturedShader;
import com.daldevo.threedot.texture.Texture;

import java.nio.FloatBuffer;

/** Textured 2D quad utility */
public final class QuadRenderer {
	/**
	 * Each vertex is five floats: x, y, z, then u, v, giving a 20 byte stride.
	 */
	private static final float[] QUAD_VERTICES = { 
		-1f, -1f, 0f, 0f, 0f, 
		1f, -1f, 0f, 1f, 0f, 
		1f, 1f, 0f, 1f, 1f, 
		-1f, 1f, 0f, 0f, 1f 
	};
		
	/**
	 * One buffer shared by all QuadRenderers; its position is reset before each attribute pointer.
	 */
	private static FloatBuffer vertexBuffer = GlUtils.createFloatBuffer(QUAD_VERTICES);
	private Texture texture;
	private TexturedShader program;
	private float [] color = { 1f, 1f, 1f, 1f };
	
	/** draw Quad Renderer */
	public final void draw() {
		//use program and assign target texture
		program.use();
		// Requires setProgram and setTexture to have been called before the first draw.
		program.bindTexture(texture.getTextureId());
				
		//apply color uniform
		GLES20.glUniform4fv(program.colorFilterHandle, 1, color, 0);
		
		//set position attribute
		vertexBuffer.position(0);
		GLES20.glEnableVertexAttribArray(program.positionHandle);
		// Three position floats read from float 0 of each 20 byte vertex.
		GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		//set texture coordinate attribute
		vertexBuffer.position(3);
		GLES20.glEnableVertexAttribArray(program.textureCoordHandle);
		// Two texture floats start at float 3, byte offset 12, with the same 20 byte stride.
		GLES20.glVertexAttribPointer(program.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		//draw buffer
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
	}
	
	/** target a Texture to the renderer */
	public final void setTexture(Texture texture) {
		this.texture = texture;
	}
	
	/** use a ShaderProgram from the core library */
	@SuppressWarnings("rawtypes")
	public final void setProgram(Class type) {
		// Throws ClassCastException if the located program is not a TexturedShader.
		this.program = (TexturedShader) ServiceLocator.getInstance().get(type);
	}
	
	/** temporarily color the target Texture*/
	public final void setColor(float... color) {
		// The array is kept, not copied, and must hold at least four floats for glUniform4fv.
		this.color = color;
	}
}
