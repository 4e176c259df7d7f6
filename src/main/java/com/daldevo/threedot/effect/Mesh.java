package com.daldevo.threedot.effect;

import com.daldevo.threedot.gl.GlUtils;
import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.shader.VertexColorShader;
import com.daldevo.threedot.shader.ServiceLocator;

import java.nio.FloatBuffer;

/**
 * An effect which supplies mesh vertices to its target.
 */
public final class Mesh extends Effect {
	public FloatBuffer vertices;
	private float width = 1f;
	private Mesh parent;

	/**
	 * The default target is whatever the service locator holds for VertexColorShader, cast to
	 * ObjectShader, so it must be an ObjectShader at construction time.
	 */
	public Mesh() {
		super((ObjectShader) ServiceLocator.getInstance().get(VertexColorShader.class));
	}

	public Mesh(ObjectShader target) {
		super(target);
	}

	@Override
	public final void apply() {
		((VertexColorShader)target).setColorProgress(width);
		((VertexColorShader)target).setColor(vertices);
		((VertexColorShader)target).setPrevColor(parent == null ? vertices : parent.vertices);
	}

	/**
	 * Changes the positions of the mesh vertices.
	 * 
	 * @param vertices
	 *            the new mesh vertices
	 */
	public final void setVertices(float[] vertices) {
		this.vertices = GlUtils.createFloatBuffer(vertices);
	}

	@Override
	public final Effect copy() {
		Mesh copy = new Mesh();
		copy.target = target;
		copy.changed = changed;
		// The buffer is shared, not duplicated; width stays at 1 and parent stays null in the
		// copy.
		copy.vertices = vertices;
		return copy;
	}
}
