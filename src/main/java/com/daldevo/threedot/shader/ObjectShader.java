/*
 * Extends ShaderProgram with the handles shared by the scene shaders: model and view-projection
 * matrices, a progress value, fog parameters, a color filter, previous positions and normals.
 * initHandles looks them all up after linking, bindMesh feeds an IndexedMesh's buffers to the
 * attributes, and use() re-sends the fog settings from RenderConfig. bindColorBuffer and
 * bindTexCoordBuffer do nothing here, and subclasses override them. The setters write uniforms of
 * whichever program is current in GL, so use() must come first.
 */
package com.daldevo.threedot.shader;

import android.opengl.GLES20;

import com.daldevo.threedot.scene.RenderConfig;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.gl.Renderable;

/**
 * Base shader with model and view-projection matrix, progress, fog and color filter handles
 * @see TexturedObjectShader
 * @see ScrollingTextureShader
 * @see VertexColorShader
 * @see PointSpriteShader
 */
public class ObjectShader extends ShaderProgram {
    public ObjectShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

	protected int modelMatrixHandle;
    protected int prevPositionHandle;
	protected int modelViewMatrixHandle;
	protected int viewProjectionHandle;
	protected int fogColorHandle;
	protected int fogNearHandle;
	protected int fogFarHandle;
    protected int colorFilterHandle;
	protected int progressHandle;
    protected int normalHandle;

	/**
	 * A name the linked program lacks yields -1, and GL silently ignores uniform writes to
	 * location -1, so subclasses can share this lookup list.
	 */
	@Override
	protected void initHandles() {
		super.initHandles();

		modelMatrixHandle = getUniformLocation("uMMatrix");
		modelViewMatrixHandle = getUniformLocation("uMVMatrix");
		viewProjectionHandle = getUniformLocation("uVPMatrix");
		progressHandle = getUniformLocation("uProgress");
        prevPositionHandle = getAttribLocation("aPrevPosition");
        normalHandle = getAttribLocation("aNormal");
        fogColorHandle = getUniformLocation("uFogColor");
		fogNearHandle = getUniformLocation("uFogNear");
		fogFarHandle = getUniformLocation("uFogFar");
		colorFilterHandle = getUniformLocation("uColorFilter");
	}

	public final void setColorFilter(float r, float g, float b, float a) {
		GLES20.glUniform4f(colorFilterHandle, r, g, b, a);
	}

	public void bindColorBuffer(int colorBuffer) {
	}

	public void bindPrevPositionBuffer(int prevPositionBuffer) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, prevPositionBuffer);
		GLES20.glEnableVertexAttribArray(prevPositionHandle);
		// Three floats per vertex, tightly packed from offset 0; the pointer is set while the
		// buffer is bound, so the attribute keeps reading that buffer after the unbind below.
		fix.android.opengl.GLES20.glVertexAttribPointer(prevPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

    public final void bindMesh(IndexedMesh im) {
        super.bindPositionBuffer(im);

		// A missing buffer object and a handle of -1 are both treated as absent, and that
		// attribute is then left untouched.
		int buffer = im.texCoords == null ? -1 : im.texCoords.getHandle();
        if(buffer != -1) {
			bindTexCoordBuffer(buffer);
		}

		buffer = im.colors == null ? -1 : im.colors.getHandle();
		if(buffer != -1) {
			bindColorBuffer(buffer);
		}

        buffer = im.normals == null ? -1 : im.normals.getHandle();
        if(buffer != -1) {
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
            GLES20.glEnableVertexAttribArray(normalHandle);
            fix.android.opengl.GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
    }

	public final void setViewProjectionMatrix(float[] matrix) {
		GLES20.glUniformMatrix4fv(viewProjectionHandle, 1, false, matrix, 0);
	}

	public final void setProgress(float value) {
		GLES20.glUniform1f(progressHandle, value);
	}

	public void bindTexCoordBuffer(int texCoordBuffer) {
	}

	/**
	 * Feeds the renderable's buffer into the previous-position attribute, not into aPosition.
	 */
	public final void bindVertexBuffer(Renderable renderable) {
		bindPrevPositionBuffer(renderable.getBufferId());
	}

	public final void setModelMatrix(float[] matrix) {
		GLES20.glUniformMatrix4fv(modelMatrixHandle, 1, false, matrix, 0);
    }

    @Override
    public void use() {
        super.use();
		// Sent after super.use() because glUniform writes go to the current program; this runs
		// even when the program was already current.
		GLES20.glUniform4f(fogColorHandle, RenderConfig.fogColor[0], RenderConfig.fogColor[1], RenderConfig.fogColor[2], RenderConfig.fogColor[3]);
		GLES20.glUniform1f(fogNearHandle, RenderConfig.fogNear);
		GLES20.glUniform1f(fogFarHandle, RenderConfig.fogFar);
	}
}
