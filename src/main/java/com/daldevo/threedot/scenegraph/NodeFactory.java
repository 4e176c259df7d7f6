package com.daldevo.threedot.scenegraph;

/** A factory to create SceneNodes for a NodeBucket */
public abstract class NodeFactory {

	/** Create a SceneNode */
	public abstract SceneNode create();
}
