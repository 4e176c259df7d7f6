/*
 * Scene shader that colors vertices without a texture. The vertex stage blends color between
 * aPrevColor and aColor by uColorProgress and position between aPrevPosition and aPosition by
 * uProgress. It then applies a simple point-light factor before the model and view-projection
 * transforms, and the fragment stage outputs the interpolated color. Per-vertex colors come
 * through bindColorBuffer, which bindMesh calls, while setColor and setPrevColor supply one
 * constant color for all vertices.
 */
package com.daldevo.threedot.shader;

import android.opengl.GLES20;

import com.daldevo.threedot.texture.Texture;

import java.nio.FloatBuffer;

public class VertexColorShader extends ObjectShader {

    /**
     * The normal is the normalized model-space position and the light sits at (0,0,-1); diffuse is
     * floored at 0.1, attenuated by 1/(1 + 0.5d + 0.25d²), scaled by 25 and capped at 4. A vertex
     * at (0,0,1) has d = 2 and a dot of -1, giving 0.1 / 3 × 25 ≈ 0.83; one at (0,0,-0.5) has d =
     * 0.5 and a dot of 1, giving 0.76 × 25, which is capped to 4.
     */
    private static String vertexSource =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision mediump float;\n" +
            "uniform float uProgress;\n" +
            "uniform float uColorProgress;\n" +
            "uniform mat4 uMMatrix;\n" +
            "uniform mat4 uMVMatrix;\n" +
            "uniform mat4 uVPMatrix;\n" +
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
            "attribute vec4 aColor;\n" +
            "attribute vec4 aPrevColor;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aPrevPosition;\n" +
            "attribute vec4 aNormal;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "  vColor = (aColor - aPrevColor) * uColorProgress + aPrevColor;\n" +
            "  vec4 position = ((aPosition - aPrevPosition) * uProgress + aPrevPosition);\n" +
            "  vec3 modelVertex = position.xyz;\n" +
            "  vec3 modelNormal = normalize(modelVertex);\n" +
            "  vec3 lightPos = vec3(0, 0, -1);\n" +
            "  vec3 lightVector = lightPos - modelVertex;\n" +
            "  float distance = length(lightVector);\n" +
            "  lightVector = normalize(lightVector);\n" +
            "  float diffuse = max(dot(modelNormal, lightVector), 0.1);\n" +
            "  diffuse = diffuse * (1.0 / (1.0 + 0.5 * distance  + 0.25 * distance * distance));\n" +
            "  vColor *= min(diffuse * 25.0, 4.0);\n" +
            "  gl_Position = uMMatrix * position;\n" +
            "  gl_Position = uVPMatrix * gl_Position;\n" +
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
            "}";

	/**
	 * With only the *_DISABLED macros defined, this writes vColor as it is; components above 1
	 * from the light factor are clamped when stored in a normalized color buffer.
	 */
	private static String fragmentSource =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision lowp float;\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "uniform vec4 uFogColor;\n" +
            "varying float vFogDensity;\n" +
            "#endif\n" +
            "\n" +
            "\n#ifdef COLOR_FILTER_ENABLED\n" +
            "varying vec4 vColorFilter;\n" +
            "#endif\n" +
            "\n" +
            "varying vec4 vColor;\n" +
            "void main(){\n" +
            "\n#ifdef FOG_ENABLED\n" +
            "#endif\n" +
            "\n" +
            "  gl_FragColor = vColor;\n" +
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

    public int colorHandle;
    public int prevColorHandle;
    /**
     * Color progress is separate from position progress, so color and shape can blend at different
     * rates; at 0.5, previous (0,0,1,1) and current (1,0,0,1) give (0.5,0,0.5,1).
     */
    public int colorProgressHandle;

	public VertexColorShader() {
		super(vertexSource, fragmentSource);
	}

	@Override
	protected final void initHandles() {
		super.initHandles();
		colorHandle = getAttribLocation("aColor");
		prevColorHandle = getAttribLocation("aPrevColor");
        colorProgressHandle = getUniformLocation("uColorProgress");
	}

    public final void setColorProgress(float value) {
		GLES20.glUniform1f(colorProgressHandle, value);
    }

	/**
	 * Disabling the array makes GL use this constant for every vertex; a later bindColorBuffer
	 * re-enables the array and overrides it, so whichever of the two is called last wins.
	 */
	public final void setColor(FloatBuffer colorBuffer) {
		GLES20.glDisableVertexAttribArray(colorHandle);
		GLES20.glVertexAttrib4fv(colorHandle, colorBuffer);
	}

    @Override
	public final void bindColorBuffer(int buffer) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
		GLES20.glEnableVertexAttribArray(colorHandle);
		fix.android.opengl.GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * aPrevColor is never bound to a buffer here, so it is this constant or GL's default of
	 * (0,0,0,1); with a color progress of 1 it drops out of the blend.
	 */
	public final void setPrevColor(FloatBuffer colorBuffer) {
		GLES20.glDisableVertexAttribArray(prevColorHandle);
		GLES20.glVertexAttrib4fv(prevColorHandle, colorBuffer);
	}

    /**
     * Unbinds any 2D texture on every call, even when this program is already current, and
     * clears the texture bind cache.
     */
    @Override
    public final void use() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        Texture.boundId = -1;
        super.use();
    }
}
