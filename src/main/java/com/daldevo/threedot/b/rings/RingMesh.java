/*
 * Holds the ring's GPU buffers: positions plus one direction float per vertex, drawn as a triangle
 * fan around the first indexed vertex.
 */
package com.daldevo.threedot.b.rings;

import android.opengl.GLES20;

import com.daldevo.threedot.gl.IndexedDrawable;
import com.daldevo.threedot.gl.VertexBuffer;

/**
 * Triangle fan for the ring. directions holds one direction value per vertex.
 */
public final class RingMesh extends IndexedDrawable
{
    VertexBuffer directions;

    public RingMesh(float[] a_vertices, float[] a_directions, short[] a_indices)
    {
        super(a_vertices, a_indices);
        state = GLES20.GL_TRIANGLE_FAN;
        // Positions get their own VertexBuffer, whose handle getBufferId returns.
        vertices = new VertexBuffer(a_vertices);
        directions = new VertexBuffer(a_directions);
        // Uploads only after both buffers exist, since the overridden upload touches each.
        upload();
    }

    @Override
    public final int getBufferId()
    {
        return vertices.getHandle();
    }

    @Override
    public final void upload()
    {
        super.upload();
        vertices.upload();
        directions.upload();
    }

    public final void rebuild()
    {
        upload();
    }
}
