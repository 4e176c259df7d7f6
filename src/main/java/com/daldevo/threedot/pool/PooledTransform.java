/*
 * Pooled holder for a Vector3 that returns itself to its pool's transform stack when recycled.
 */
package com.daldevo.threedot.pool;

import com.daldevo.threedot.math.Vector3;

/** transform used to animate objects via pool  */
public final class PooledTransform extends PoolItem {
	public Vector3 transform;
	
	public PooledTransform(ItemPool pool) {
		// Each instance gets its own fresh Vector3.
		this(pool, new Vector3());
	}
	
	private PooledTransform(ItemPool pool, Vector3 transform) {
		super(pool);
		this.transform = transform;
	}

	@Override public final void recycle() {
		pool.transformPool.push(this);
	}
}
