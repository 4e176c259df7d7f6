package com.daldevo.threedot.pool;

/** handle to a pooled alpha value */
public final class AlphaItem extends PoolItem {
	public float alpha;
	
	/** internal constructor (use instance from Factory) */
	public AlphaItem(ItemPool pool) {
		super(pool);
		// Every new handle starts fully transparent.
		alpha = 0f;
	}

	@Override public final void recycle() {
		pool.alphaPool.push(this);
	}
}
