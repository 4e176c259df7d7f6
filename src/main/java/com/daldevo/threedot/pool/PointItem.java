package com.daldevo.threedot.pool;

/** pooled 2D point */
public final class PointItem extends PoolItem {
	public float startX, startY;
	
	/** internal constructor (use instance from Factory) */
	public PointItem(ItemPool pool) {
		super(pool);
	}

	@Override public final void recycle() {
		// Hands the point back to its owning pool's point stack.
		pool.pointPool.push(this);
	}
}
