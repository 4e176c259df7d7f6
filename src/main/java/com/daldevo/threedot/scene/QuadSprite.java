/*
 * Builds a textured mesh from a flat list of quad corner coordinates and draws it as a scene node.
 * The constructor derives texture coordinates and triangle indices from the point count, and
 * render draws only when the program's changed flag matches the pass, keeping a copy of the last
 * model matrix it used.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.gameplay.Palette;
import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.shader.ObjectShader;

public final class QuadSprite extends SceneNode {
	private IndexedMesh mesh;
	private float width = 1f, height = 1f;
	private Vector3 origin;
	/**
	 * Holds a copy of the model matrix from the last draw.
	 */
	private float[] lastTransform = new float[16];
	private Shift program;
	
	private QuadSprite(QuadSprite other) {
		super(other);
		program = other.program;
		
		height = other.height;
		width = other.width;
		mesh = other.mesh;
		origin = other.origin;
	}
	
	/**
	 * points holds x,y,z for four corners per quad, 12 floats each; for 2 quads that is 24 floats,
	 * giving 16 texture coordinates and 12 indices.
	 */
	public QuadSprite(String name, RenderContext context, Shift program, float uvWidth, float uvHeight, float ... points) {
		super(name, context);
		
		this.width = uvHeight;
		final int vertsPerQuad = 4;
		final int indicesPerQuad = 6;
		final int floatsPerQuad = 12;
		
		this.program = program;
		// A point count that is not a multiple of 12 makes the loop below write past this array;
		// an empty list fails later when reading the first point.
		final float[] uvs = new float[points.length * 2 / 3];
		int j;
		for ( int i = 0; i < uvs.length; i += vertsPerQuad * 2 ) {
			j = i;
			// u v
			uvs[j++] = 0f; uvs[j++] = 1f;
			uvs[j++] = 0f; uvs[j++] = 0f;
			uvs[j++] = 1f; uvs[j++] = 1f;
			uvs[j++] = 1f; uvs[j++] = 0f;
		}

		
		// Indices are shorts, so the highest vertex 4 * 8191 + 3 = 32767 limits one sprite to 8192
		// quads.
		final short[] indices = new short[points.length * indicesPerQuad / floatsPerQuad];
		j = 0;
		for ( int i = 0; i < indices.length; i += indicesPerQuad, j++ ) {
			final int startAt = j * vertsPerQuad;
			// Each quad is split into triangles 0,1,2 and 2,1,3 of its corners.
			indices[i + 0] = (short) (startAt + 0);
			indices[i + 1] = (short) (startAt + 1);
			indices[i + 2] = (short) (startAt + 2);				
			indices[i + 3] = (short) (startAt + 2);
			indices[i + 4] = (short) (startAt + 1);
			indices[i + 5] = (short) (startAt + 3);				
		}

		this.mesh = new IndexedMesh(points, uvs, indices);
		// The first corner of the first quad is kept as the origin.
		origin = new Vector3( points[0], points[1], points[2] );
		
		this.height = uvWidth;
	}
	
	
	

	@Override
	public final SceneNode copy() {
		return new QuadSprite(this);
	}
	
	@Override
	public final void includeInBounds(BoundingVolume boundingVolume) {
		// Quads do not contribute to the bounding volume.
	}
	
	@Override
	public final void render(RenderPass pass, float[] parentTransform, float[] viewTransform) {
		// Same test as material.changed == pass.shadowPass, done before any transform work so
		// skipped nodes cost nothing.
		if (enabled
				&& (!pass.shadowPass || program.changed)
				&& (pass.shadowPass || !program.changed)) {
			final float[] nodeTransform = combineTransform(parentTransform);
			
			final ObjectShader target = program.getTarget();
			target.use();
			target.bindVertexBuffer(mesh);
			target.bindMesh(mesh);
			program.apply();
			target.setModelMatrix(nodeTransform);
			target.setViewProjectionMatrix(viewTransform);
			// With useCustomColor set, every sprite uses Palette.WHITE in place of its own color
			// before the global multiplier.
			float[] color = RenderConfig.useCustomColor ? Palette.WHITE : this.color;
			target.setColorFilter(
					color[0] * RenderConfig.colorMultiplier[0],
					color[1] * RenderConfig.colorMultiplier[1],
					color[2] * RenderConfig.colorMultiplier[2],
					color[3] * RenderConfig.colorMultiplier[3]);

			mesh.draw();
			// Copied after drawing because nodeTransform may be the parent's array, which later
			// nodes change.
			System.arraycopy(nodeTransform, 0, lastTransform, 0, 16);
		} 
	}

	@Override
	public final void release() {
		mesh.refresh();
	}

}
