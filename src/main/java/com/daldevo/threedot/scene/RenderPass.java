/*
 * Marks whether a draw is the shadow pass or the normal pass; nodes compare this with their
 * program's changed flag to decide whether to draw.
 */
package com.daldevo.threedot.scene;

public final class RenderPass {
	public boolean shadowPass = false;
	public static final RenderPass SHADOW = new RenderPass(true);
	public static final RenderPass NORMAL = new RenderPass(false);
	
	/**
	 * Private, so the two static instances are the only passes.
	 */
	private RenderPass(boolean shadowPass) {
		this.shadowPass = shadowPass;
	}
}
