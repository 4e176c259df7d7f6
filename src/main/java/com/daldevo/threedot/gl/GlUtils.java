package com.daldevo.threedot.gl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Static class for OpenGL utitilities */
public final class GlUtils {
	
	/** Create a FloatBuffer from the specified float array */
	public static FloatBuffer createFloatBuffer(float... data) {
		// Four bytes per float in a direct native-order buffer, so GL can read it without copying.
		FloatBuffer buffer = ByteBuffer
				.allocateDirect(data.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// Rewinds to zero so GL reads from the first float.
		buffer.put(data).position(0);
		return buffer;
	}
	
    /** logs every pending OpenGL error */
    public static void checkGlError(String msg) {
        int error;
        // Loops because GL can have several error flags pending at once.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("OCEAN LIFE GAME ENGINE", msg + ": glError " + error);
        }
    }
}
