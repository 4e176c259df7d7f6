package com.daldevo.threedot.effect;

import com.daldevo.threedot.gl.GlUtils;
import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.shader.VertexColorShader;
import com.daldevo.threedot.shader.ServiceLocator;

import java.nio.FloatBuffer;

/**
 * An effect which supplies an RGBA colour to its target.
 */
public final class ColorMaterial extends Effect {
	public FloatBuffer color;
	/**
	 * Stays 1, so the shader blend gives the current colour and not the previous one.
	 */
	private float colorProgress = 1f;
	private ColorMaterial parent;

	/**
	 * The default target is whatever the service locator holds for VertexColorShader, cast to
	 * ObjectShader, so it must be an ObjectShader at construction time.
	 */
	public ColorMaterial() {
		super((ObjectShader) ServiceLocator.getInstance().get(VertexColorShader.class));
	}

	public ColorMaterial(ObjectShader target) {
		super(target);
	}

	/**
	 * Needs setColor to have run first. With no parent, the previous colour is the current one.
	 */
	@Override
	public final void apply() {
		((VertexColorShader)target).setColorProgress(colorProgress);
		((VertexColorShader)target).setColor(color);
		((VertexColorShader)target).setPrevColor(parent == null ? color : parent.color);
	}

	/**
	 * Changes the colour.
	 * 
	 * @param color
	 *            the new red, green, blue and alpha values
	 */
	public final void setColor(float[] color) {
		// A new buffer is made on every call, so copies that share the old buffer keep the old
		// colour.
		this.color = GlUtils.createFloatBuffer(color);
	}

	@Override
	public final Effect copy() {
		// Uses the no-argument constructor, so the service locator must hold an ObjectShader even
		// when copying.
		ColorMaterial copy = new ColorMaterial();
		copy.target = target;
		copy.changed = changed;
		// The buffer is shared, not duplicated; colorProgress stays at 1 and parent stays null in
		// the copy.
		copy.color = color;
		return copy;
	}
}
