/*
 * Holds the GLSL source of one program and turns it into a linked GL program in link(): each stage
 * is compiled, both are attached and linked, and initHandles then looks up the locations, a list
 * that subclasses extend with their own names. use() makes the program current and records it in
 * the static current field, so repeated calls skip glUseProgram. A programHandle of 0 means not
 * linked, which isLinked reports and ServiceLocator relies on.
 */
package com.daldevo.threedot.shader;

import android.opengl.GLES20;
import android.util.Log;

import com.daldevo.threedot.gl.GlUtils;
import com.daldevo.threedot.gl.Renderable;

public class ShaderProgram {

    /**
     * Shared by all programs; any code that calls glUseProgram directly must keep this in step, or
     * use() may skip a switch it needs.
     */
    public static ShaderProgram current;
	protected String vertexSource;
	protected String fragmentSource;

	private int programHandle;
    public int positionHandle;
	private int vertexShader;
	private int fragmentShader;

	public ShaderProgram(String vertexShader, String fragmentShader) {
		vertexSource = vertexShader;
        fragmentSource = fragmentShader;
    }

	/**
	 * Returns 0 both when GL cannot create the shader and when compilation fails; a failed shader
	 * is deleted after its log is written.
	 */
	private static int compileShader(String shaderCode, int shaderType) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, shaderCode);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				Log.e("OCEAN LIFE GAME ENGINE", "Could not compile shader " + shaderType + ":");
				Log.e("OCEAN LIFE GAME ENGINE", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	protected final int getAttribLocation(String name) {
		return GLES20.glGetAttribLocation(programHandle, name);
	}

	/**
	 * Called at the end of link(), because locations can only be queried from a linked program.
	 */
	protected void initHandles() {
		positionHandle = getAttribLocation("aPosition");
	}

	public final void bindPositionBuffer(Renderable renderable) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderable.getBufferId());
		GLES20.glEnableVertexAttribArray(positionHandle);
		fix.android.opengl.GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	protected final int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(programHandle, name);
	}

	public final boolean isLinked() {
		return programHandle != 0;
	}

	public final void link() {
		vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
		if (vertexShader == 0)
			throw new ShaderException("Error compiling vertex shader");

		fragmentShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);

		if (fragmentShader == 0) {
			// Deleting the compiled vertex shader here keeps a failed fragment stage from leaving
			// it behind.
			GLES20.glDeleteShader(vertexShader);
			throw new ShaderException("Error compiling fragment shader");
		}

        programHandle = GLES20.glCreateProgram();
		if (programHandle != 0) {
			GLES20.glAttachShader(programHandle, vertexShader);
			GlUtils.checkGlError("glAttachShader");
			GLES20.glAttachShader(programHandle, fragmentShader);
			GlUtils.checkGlError("glAttachShader");
			GLES20.glLinkProgram(programHandle);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Log.e("OCEAN LIFE GAME ENGINE", "Could not link program: ");
				Log.e("OCEAN LIFE GAME ENGINE", GLES20.glGetProgramInfoLog(programHandle));
				GLES20.glDeleteShader(fragmentShader);
				GLES20.glDeleteShader(vertexShader);
				GLES20.glDeleteProgram(programHandle);
				programHandle = 0;
				throw new ShaderException("Error linking program");
			}
		}
		initHandles();
	}

	public void use() {
        if (current != this) {
            GlUtils.checkGlError("BEFORE glUseProgram");
            GLES20.glUseProgram(programHandle);
            GlUtils.checkGlError("AFTER glUseProgram");
            current = this;
        }
	}
}
