/*
 * Scene shader that textures a mesh. The vertex stage blends each vertex between its previous and
 * current position by uProgress, applies the model and then the view-projection matrix, and shifts
 * texture coordinates by uTextureOffset; the fragment stage samples uTexture at them. It adds
 * texture-coordinate, sampler and offset handles to ObjectShader's and overrides
 * bindTexCoordBuffer, so bindMesh feeds texture coordinates. Only FOG_DISABLED and
 * COLOR_FILTER_DISABLED are defined, so fog and color-filter code is compiled out of both stages.
 */
package com.daldevo.threedot.shader;

import android.opengl.GLES20;

public class TexturedObjectShader extends ObjectShader {

    /**
     * With uProgress 0 a vertex sits at aPrevPosition and with 1 at aPosition, whatever
     * aPrevPosition holds; uniforms read 0 after linking, so set progress to 1 for a mesh that has
     * no previous-position buffer.
     */
    private static String vertexSource =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision mediump float;\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "uniform float uFogNear;\n" +
            "uniform float uFogFar;\n" +
            "varying float vFogDensity;\n" +
            "#endif\n" +
            "\n\n#ifdef COLOR_FILTER_ENABLED\n" +
            "uniform vec4 uColorFilter;\n" +
            "varying vec4 vColorFilter;\n" +
            "#endif\n" +
            "\n" +
            "uniform mat4 uMMatrix;\n" +
            "uniform mat4 uVPMatrix;\n" +
            "uniform float uProgress;\n" +
            "uniform vec2 uTextureOffset;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aPrevPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uVPMatrix * (uMMatrix * (((aPosition - aPrevPosition) * uProgress + aPrevPosition)));\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "\tfloat fogDepth = gl_Position.z;\n" +
            "\tfloat fogDensity = 0.0;\n" +
            "\tif (fogDepth > uFogFar) {\n" +
            "\t\tfogDensity = 1.0;\n" +
            "\t} else if(fogDepth > uFogNear) {\n" +
            "\t\tfloat newDepth = fogDepth - uFogNear;\n" +
            "\t\tfogDensity = newDepth / (uFogFar - uFogNear);\n" +
            "\t} else if (fogDepth < uFogNear) {\n" +
            "\t\tfogDensity = 0.0;\n" +
            "\t}\n" +
            "\tvFogDensity = fogDensity;\n" +
            "#endif\n" +
            "\n" +
            "\n#ifdef COLOR_FILTER_ENABLED\n" +
            "  vColorFilter = uColorFilter;\n" +
            "#endif\n" +
            "\n" +
            "  vTextureCoord = aTextureCoord + uTextureOffset;\n" +
            "}\n";

    /**
     * An offset of (0.25, 0) moves every sample a quarter of the texture's width; coordinates
     * outside 0 to 1 follow the bound texture's wrap mode.
     */
    private static String fragmentSource =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision lowp float;\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "uniform vec4 uFogColor;\n" +
            "varying float vFogDensity;\n" +
            "#endif\n" +
            "\n\n#ifdef COLOR_FILTER_ENABLED\n" +
            "varying vec4 vColorFilter;\n" +
            "#endif\n" +
            "\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "#endif\n" +
            "\n" +
            "       gl_FragColor = texture2D(uTexture, vTextureCoord);\n" +
            "\n#ifdef COLOR_FILTER_ENABLED\n" +
            "       gl_FragColor *= vColorFilter;\n" +
            "#endif\n" +
            "\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "\tgl_FragColor = mix(gl_FragColor,uFogColor, vFogDensity);\n" +
            "\tgl_FragColor.a *= 1.0 - vFogDensity;\n" +
            "#endif\n" +
            "\n" +
            "}\n";

	/**
	 * Public, but assigned only in initHandles, so read them after link(); a name missing from a
	 * subclass's source leaves its handle at -1.
	 */
	public int textureHandle;
	public int texCoordHandle;
    public int textureOffsetHandle;

	public TexturedObjectShader() {
        super(vertexSource, fragmentSource);
    }

    /**
     * For subclasses with their own GLSL; initHandles still looks up TexturedObjectShader's names.
     */
    public TexturedObjectShader(String vertexSource, String fragmentSource) {
		super(vertexSource, fragmentSource);
	}

    @Override
	protected void initHandles() {
		super.initHandles();
		texCoordHandle = getAttribLocation("aTextureCoord");
		textureHandle = getUniformLocation("uTexture");
        textureOffsetHandle = getUniformLocation("uTextureOffset");
    }

    /**
     * A subclass that renames the offset uniform must override this, as ScrollingTextureShader
     * does.
     */
    public void setTextureOffset(float x, float y) {
        GLES20.glUniform2f(textureOffsetHandle, x, y);
    }

    /**
     * Only sets the sampler to texture unit 0; the caller must bind the texture object to that
     * unit.
     */
    public final void bindTexture() {
		GLES20.glUniform1i(textureHandle, 0);
	}

    @Override
	public final void bindTexCoordBuffer(int buffer) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		// Two floats per vertex, tightly packed from offset 0.
		fix.android.opengl.GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
}
