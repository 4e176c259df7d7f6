/*
 * Variant of TexturedObjectShader that moves texture coordinates by a uTextureShift uniform, so
 * changing the shift between draws makes a texture scroll over a mesh. As in the parent, uProgress
 * blends positions between previous and current, and the fragment stage is the same plain texture
 * sample. initHandles adds the shift handle after the parent's lookups, and setTextureOffset is
 * overridden to write it.
 */
package com.daldevo.threedot.shader;

import android.opengl.GLES20;

/**
 * Same texture shader as TexturedObjectShader, but the offset uniform is named uTextureShift.
 * TexturedObjectShader's uTextureOffset location is therefore -1 here, and GL ignores writes to it.
 */
public class ScrollingTextureShader extends TexturedObjectShader {

	/**
	 * Position is aPrevPosition + (aPosition - aPrevPosition) * uProgress, so an x going from 2 to
	 * 6 at a progress of 0.25 gives 3. With only the *_DISABLED macros defined, the fog and
	 * color-filter blocks are compiled out, and their uniform lookups give -1.
	 */
	private static String vertexSource =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision mediump float;\n" +
            "uniform mat4 uMMatrix;\n" +
            "uniform mat4 uVPMatrix;\n" +
            "uniform float uProgress;\n" +
            "uniform vec2 uTextureShift;\n" +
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
            "void main() {\n" +
            "  gl_Position = uVPMatrix * (uMMatrix * (((aPosition - aPrevPosition) * uProgress + aPrevPosition)));\n" +
            "  vTextureCoord = aTextureCoord + uTextureShift;\n" +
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
	 * Same as TexturedObjectShader's fragment stage, because the vertex stage has already applied
	 * the shift to vTextureCoord.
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
     * Public, but assigned only in initHandles, so it is meaningful only after link().
     */
    public int textureShiftHandle;

	public ScrollingTextureShader() {
		super(vertexSource, fragmentSource);
	}

	@Override
	protected final void initHandles() {
        // The parent's lookups of aTextureCoord and uTexture still match, because this source
        // keeps those names.
        super.initHandles();
        textureShiftHandle = getUniformLocation("uTextureShift");
	}

    /**
     * Must override TexturedObjectShader's version, which writes to a location this program lacks.
     * A shift of (0.5, 0) moves sampling half a texture width; past 1 the result depends on the
     * texture's wrap mode.
     */
    @Override
    public final void setTextureOffset(float x, float y) {
        GLES20.glUniform2f(textureShiftHandle, x, y);
    }
}
