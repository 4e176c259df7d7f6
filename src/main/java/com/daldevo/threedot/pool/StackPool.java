package com.daldevo.threedot.pool;

/** pool queue structure constructed from LIFO */
public final class StackPool {
	private PoolItem head;

	/** fetch item from queue */
	public final synchronized PoolItem pop() {
		// An empty stack returns null rather than throwing.
		PoolItem item = head;
		if(item != null) {
			head = item.next;
		}
		return item;
	}
	
	/** push item on top of the stack */
	public final synchronized void push(PoolItem item) {
		// Null pushes are ignored, so recycling a missing item cannot corrupt the stack.
		if(item != null) {
			item.next = head;
			head = item;
		}
	}
}
