package com.daldevo.threedot.scenegraph;

	/** tracks scene graph nodes for a specific layer */
	public final class NodeList {
		/**
		 * Head of a doubly linked list through SceneNode.prev and next; null when the layer is
		 * empty.
		 */
		SceneNode head;
	}
