/*
 * Owns the GPU buffers for a point cloud: positions, per-point sizes and a third per-point float,
 * all uploaded on construction and again on reload.
 */
package com.daldevo.threedot.particle;

import android.opengl.GLES20;

import com.daldevo.threedot.gl.IndexedDrawable;
import com.daldevo.threedot.gl.VertexBuffer;

public final class ParticleMesh extends IndexedDrawable {
    VertexBuffer sizes;
    VertexBuffer alphas;

    public ParticleMesh(float[] vertices, float[] sizes, float[] alphas, short[] indices) {
        super(vertices, indices);
        // GL_POINTS is the point primitive mode.
        this.state = GLES20.GL_POINTS;
        this.vertices = new VertexBuffer(vertices);
        this.sizes = new VertexBuffer(sizes);
        this.alphas = new VertexBuffer(alphas);
        // Uploads only after all three buffers exist, since upload touches each of them.
        this.upload();
    }

    @Override
    public final int getBufferId() {
        return this.vertices.getHandle();
    }

    @Override
    public final void upload() {
        super.upload();
        this.vertices.upload();
        this.sizes.upload();
        this.alphas.upload();
    }

    public final void reload() {
        this.upload();
    }
}
