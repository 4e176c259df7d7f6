package com.daldevo.threedot.effect;

import com.daldevo.threedot.shader.TexturedObjectShader;
import com.daldevo.threedot.shader.ScrollingTextureShader;
import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.shader.PointSpriteShader;
import com.daldevo.threedot.texture.Texture;

/**
 * An effect which applies an offset on x and y to its target.
 * 
 */
public final class Shift extends Effect {
	public Texture texture;
	public float offsetX;
	public float offsetY;

	public Shift() {
		super((ObjectShader) ServiceLocator.getInstance().get(TexturedObjectShader.class));
	}
	
	private Shift(Shift proto) {
		super(proto.target);
		this.changed = proto.changed;
		this.texture = proto.texture;
		this.offsetX = proto.offsetX;
		this.offsetY = proto.offsetY;
	}
	
	public Shift(Shift proto, float offsetX, float offsetY) {
		this(proto);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public Shift(ObjectShader target) {
		super(target);
	}

	@Override
	public final void apply() {
		// The texture is bound before any target work, so it must be set or apply throws.
		texture.bind();
		
		// Only the first matching type is handled, so a TexturedObjectShader that is also a
		// PointSpriteShader is reset and offset but never updated.
		if (target instanceof TexturedObjectShader) {
			TexturedObjectShader shader = (TexturedObjectShader)target;
			shader.bindTexture();
			shader.setTextureOffset(offsetX, offsetY);
		} else if (target instanceof PointSpriteShader) {
			((PointSpriteShader)target).bindTexture();
		} else if (target instanceof ScrollingTextureShader) {
			((ScrollingTextureShader)target).setTextureOffset(offsetX, offsetY);
		}
	}

	@Override
	public final Effect copy() {
		// Copying through the default constructor means a TexturedObjectShader must be registered even though the
		// target is overwritten right after.
		Shift copy = new Shift();
		copy.target = target;		
		copy.changed = changed;
		copy.texture = texture;
		copy.offsetX = offsetX;
		copy.offsetY = offsetY;
		return copy;
	}
}
