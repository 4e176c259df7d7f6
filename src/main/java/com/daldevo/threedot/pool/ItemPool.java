/*
 * Preallocates four LIFO stacks, each filled with 128 items that hold a reference to this pool so
 * that recycling an item pushes it back here.
 */
package com.daldevo.threedot.pool;

/** manages static pool of usable objects */
public final class ItemPool {
	private static final int POOL_SIZE = 128;
	StackPool rectPool = new StackPool();
	public StackPool pointPool = new StackPool();
	public StackPool transformPool = new StackPool();
	public StackPool alphaPool = new StackPool();
	
	public ItemPool() {
		for(int i = 0; i < POOL_SIZE; ++i) {
			rectPool.push(new RectItem(this));
			alphaPool.push(new AlphaItem(this));
			transformPool.push(new PooledTransform(this));
			pointPool.push(new PointItem(this));
		}
	}
	
	/** fetch handle to a RectItem from stock */
	public final RectItem obtainRect(float x, float y, boolean visible) {
		// Returns null once all 128 rects are taken; fields are set only on a popped item.
		RectItem rect = (RectItem) rectPool.pop();
		if(rect != null) {
			rect.posX = x;
			rect.posY = y;
			rect.enabled = visible;
		}
		return rect;
	}
}
