// Stand-in for the fix-GLES20 workaround library: hands the int-offset overloads on to android.opengl.GLES20.
package fix.android.opengl;

/**
 * Unlike the library, this relies on the platform's own int-offset overloads, which older Android
 * lacks.
 */
public final class GLES20 {
    private GLES20() {}

    public static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset) {
        android.opengl.GLES20.glVertexAttribPointer(indx, size, type, normalized, stride, offset);
    }

    public static void glDrawElements(int mode, int count, int type, int offset) {
        android.opengl.GLES20.glDrawElements(mode, count, type, offset);
    }
}
