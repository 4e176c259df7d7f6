package com.daldevo.threedot.scenegraph;

import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.Parallel;

/** Base implementation of a layer of scene graph SceneNodes */

public abstract class SceneLayer {
	protected Parallel dispatchQueue = new Parallel();
	protected NodeList nodes = new NodeList();
	protected NodeBucket[] buckets;
	
	public SceneLayer(RenderContext renderContext) {
		renderContext.submit(dispatchQueue, false);
		
		// Eleven bucket slots, all null until filled elsewhere; acquire throws on an index outside
		// 0..10 or an unset slot.
		buckets = new NodeBucket[11];
	}
	
	/** acquire SceneNode from bucket index */
	public final SceneNode acquire(int bucket, Vector3 position) {
		NodeBucket nodeBucket = buckets[bucket];
		
		//take the topmost pooled SceneNode, if any
		SceneNode node;
		// An empty bucket yields null and nothing is linked, so callers must check the result.
		if(nodeBucket.count == 0) {
			node = null;
		} else {
			// Pops from the top of the bucket's array; count then indexes the next free slot.
			node = nodeBucket.items[--nodeBucket.count];
		}
		if(node != null) {
			// Setting the position also restarts the node's lifetime animation.
			node.setPosition(position);
			
			//link the SceneNode in front of the list
			NodeList list = this.nodes;
			if(list.head == null) {
				list.head = node;
				node.prev = null;
				node.next = null;
			} else {
				node.prev = null;
				node.next = list.head;
				list.head.prev = node;
				list.head = node;
			}
		}
		return node;
	}
	
	/** mark animation for dispatching per frame */
	public final void dispatch(Animation animation) {
		dispatchQueue.addChild(animation);
	}
	
	/** remove SceneNode from this layer */
	public final void remove(SceneNode node) {
		NodeList list = this.nodes;
		// A null prev means the node is the list head, so the head moves on to its successor.
		if(node.prev == null) {
			list.head = node.next; 
		} else {
			node.prev.next = node.next;
		}
		
		if(node.next != null) {
			node.next.prev = node.prev;
		}
		// The node's prev and next are left as they are; acquire overwrites both when it relinks
		// the node.
		node.recycle();
	}
	
	/** render this Layer */
	public final void draw(RenderPass pass, float[] parent) {
		for(SceneNode node = nodes.head; node != null; node = node.next) {
			node.draw(pass, parent);
		}
	}
}
