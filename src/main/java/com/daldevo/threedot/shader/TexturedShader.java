/*
 * Minimal textured program with a single model-view-projection matrix, held in the protected
 * matrix field and set to identity at construction. bindTexture binds a texture to GL_TEXTURE_2D,
 * points sTexture at unit 0 and uploads that matrix.
 */
package com.daldevo.threedot.shader;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.daldevo.threedot.texture.Texture;

public class TexturedShader extends ShaderProgram {
	private int mvpMatrixHandle;

    public int textureCoordHandle;
    private int textureHandle;
    /**
     * No setter is offered, and the uniform reads 0 after linking, so a shader that multiplies by
     * it draws transparent black until it is set through this handle.
     */
    public int colorFilterHandle;

	protected float[] matrix = new float[16];

	public TexturedShader(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
        Matrix.setIdentityM(matrix, 0);
    }

	@Override
	protected final void initHandles() {
        super.initHandles();
		mvpMatrixHandle = getUniformLocation("uMVPMatrix");
        colorFilterHandle = getUniformLocation("uColorFilter");
		textureHandle = getUniformLocation("sTexture");
		textureCoordHandle = getAttribLocation("aTextureCoord");
	}

	public final void bindTexture(int id) {
		// invalidate the cached texture binding
		Texture.boundId = -1;
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
		GLES20.glUniform1i(textureHandle, 0);
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, matrix, 0);
	}
}
