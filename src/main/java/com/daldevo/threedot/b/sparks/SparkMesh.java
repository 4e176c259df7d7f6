/*
 * Point-sprite mesh: positions plus two per-vertex float buffers, sizes and speeds, that
 * SparkProgram binds to aSize and aSpeed.
 */
package com.daldevo.threedot.b.sparks;

import android.opengl.GLES20;

import com.daldevo.threedot.gl.IndexedDrawable;
import com.daldevo.threedot.gl.VertexBuffer;

public final class SparkMesh extends IndexedDrawable
{
    VertexBuffer sizes;
    VertexBuffer speeds;

    public SparkMesh(float[] a_vertices, float[] a_sizes, float[] a_speeds, short[] a_indices)
    {
        super(a_vertices, a_indices);
        state = GLES20.GL_POINTS;
        sizes = new VertexBuffer(a_sizes);
        speeds = new VertexBuffer(a_speeds);
        // Uploads only after both extra buffers exist, since the overridden upload uses them.
        upload();
    }

    @Override
    public final void upload()
    {
        super.upload();
        sizes.upload();
        speeds.upload();
    }

    public final void rebuild()
    {
        upload();
    }
}
