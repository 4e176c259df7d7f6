package com.daldevo.threedot.pool;

/** pooled rect position with a visibility flag */
public final class RectItem extends PoolItem {
	public float posX, posY;
	public boolean enabled;
	
	/** internal constructor (use instance from Factory) */
	public RectItem(ItemPool pool) {
		super(pool);
	}

	@Override public final void recycle() {
		// Hands the rect back to its owning pool's rect stack for obtainRect.
		pool.rectPool.push(this);
	}
}
