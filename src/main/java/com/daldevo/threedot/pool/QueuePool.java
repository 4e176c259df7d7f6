package com.daldevo.threedot.pool;

/** pool structure constructed from FIFO */
public final class QueuePool {
	private PoolItem head;
	private PoolItem tail;

	/** fetch item from queue */
	public final synchronized PoolItem pop() {
		PoolItem item = head;
		if(item != null) {
			head = head.next;
			if(head == null) {
				tail = null;
			}
		}
		return item;
	}
	
	/** push item to back of queue */
	public final synchronized void push(PoolItem item) {
		// Both ends null means the queue is empty; unlike StackPool, a null item here throws.
		if(head == null && tail == null) {
			head = item;
			tail = item;
			// Clearing next cuts any stale link left from the item's previous time in a pool.
			item.next = null;
		} else {
			tail.next = item;
			item.next = null;
			tail = item;
		}
	}
}
