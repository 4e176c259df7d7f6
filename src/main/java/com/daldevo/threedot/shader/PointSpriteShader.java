/*
 * Draws each vertex as a textured point sprite. The vertex stage places the current position with
 * the model and view-projection matrices, sets the point size from uSize and passes the progress
 * value on. The fragment stage samples uTexture across the sprite and scales its alpha by that
 * progress. Previous positions are not used, so bindPrevPositionBuffer is a no-op and
 * bindVertexBuffer binds nothing here. Only FOG_DISABLED and COLOR_FILTER_DISABLED are defined, so
 * the preprocessor leaves out the fog and color-filter blocks.
 */
package com.daldevo.threedot.shader;

import android.opengl.GLES20;

public class PointSpriteShader extends ObjectShader {

    /**
     * The w component is forced to 1.0, and gl_PointSize takes uSize directly in pixels, so a
     * point keeps one screen size at any depth; uSize reads 0 after linking until setSize is
     * called.
     */
    private static String vertexSource =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision mediump float;\n" +
            "uniform mat4 uMMatrix;\n" +
            "uniform mat4 uVPMatrix;\n" +
            "uniform float uSize;\n" +
            "uniform float uProgress;\n" +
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
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aPrevPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying float vProgress;\n" +
            "void main() {\n" +
            "  vec4 position = vec4(aPosition.xyz, 1.0);\n" +
            "  gl_Position = uMMatrix * position;\n" +
            "  gl_Position = uVPMatrix * gl_Position;\n" +
            "  float sz = uSize;\n" +
            "  gl_PointSize = sz;\n" +
            "  vProgress = uProgress;\n" +
            "\n#ifdef COLOR_FILTER_ENABLED\n" +
            "  vColorFilter = uColorFilter;\n" +
            "#endif\n" +
            "\n" +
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
            "}\n";

	/**
	 * gl_PointCoord runs from 0 to 1 across each sprite, so the whole texture covers every point;
	 * a progress of 0.5 halves the texel's alpha, and 0 makes the point fully transparent.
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
            "uniform sampler2D uTexture;\n" +
            "varying float vProgress;\n" +
            "void main() {\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "#endif\n" +
            "\n" +
            "       gl_FragColor = texture2D(uTexture, gl_PointCoord);\n" +
            "       gl_FragColor.a *= vProgress;\n" +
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
	private int textureHandle;
	private int sizeHandle;

	public PointSpriteShader() {
		super(vertexSource, fragmentSource);
	}

	@Override
	protected final void initHandles() {
        super.initHandles();
		textureHandle = getUniformLocation("uTexture");
		sizeHandle = getUniformLocation("uSize");
	}

	/**
	 * Like every uniform setter here, this needs the program to be current.
	 */
	public final void setSize(float size) {
		GLES20.glUniform1f(sizeHandle, size);
	}

    /**
     * Only points the sampler at texture unit 0; the caller must already have bound the texture to
     * that unit.
     */
    public final void bindTexture() {
		GLES20.glUniform1i(textureHandle, 0);
	}

	@Override
	public final void bindPrevPositionBuffer(int buffer) {
		// the point shader uses only the current positions
	}
}
