package com.daldevo.threedot.pool;

/** base class used to tag and track items via an ItemPool */
public abstract class PoolItem {
	/**
	 * Link used only while the item sits in a StackPool or QueuePool.
	 */
	PoolItem next;
	ItemPool pool;

	protected PoolItem(ItemPool pool) {
		this.pool = pool;
	}
	
	/** push recylable object back to it's queue */
	public abstract void recycle();
}
