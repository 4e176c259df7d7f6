package com.daldevo.threedot.effect;

import com.daldevo.threedot.shader.ObjectShader;

/**
 * Effects are implemented to be applied to a context.
 * 
 */
public abstract class Effect {

	/**
	 * Whenever set to <i>true</i> the effect may have changing parameters.
	 */
	public boolean changed;
	protected ObjectShader target;

	public Effect(ObjectShader target) {
		this.target = target;
	}

	/**
	 * Subclasses cast the target to the type they need, so it must match before this is called.
	 */
	public abstract void apply();

	/**
	 * Changes the target that may be used to affect the appearance by the effect.
	 * 
	 * @param target the new target
	 */
	public final void setTarget(ObjectShader target) {
		// Replaces the target without checking its type; a mismatch shows up only in apply.
		this.target = target;
	}

	/**
	 * Returns an identical copy of the effect.
	 * 
	 * @return the new copy
	 */
	public abstract Effect copy();
	
	/**
	 * Returns the current effect target.
	 * 
	 * @return the current target
	 */
	public final ObjectShader getTarget() {
		return target;
	}
}
