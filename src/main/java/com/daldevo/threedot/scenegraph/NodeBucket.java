package com.daldevo.threedot.scenegraph;

/** a pool of SceneNodes, per SceneLayer */
public final class NodeBucket {
	int count;
	SceneNode[] items;
	
	/**
	 * Fills the pool to capacity, so pushing one more node without a prior acquire overflows the
	 * array.
	 */
	public NodeBucket(int capacity, NodeFactory factory) {
		items = new SceneNode[capacity];
		for(int i = 0; i < capacity; ++i) {
			SceneNode node = factory.create();
			node.bucket = this;
			push(node);
		}
	}
	
	/** push SceneNode to this bucket */
	public final void push(SceneNode node) {
		// Throws ArrayIndexOutOfBoundsException when count already equals items.length.
		items[count++] = node;
	}
}
