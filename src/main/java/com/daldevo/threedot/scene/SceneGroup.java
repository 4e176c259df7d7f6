/*
 * Groups scene nodes so they render and contribute to bounds as one node and can be looked up by
 * name, and stores named materials. Children live in a list with an array cache that addChild
 * rebuilds and other methods build on first use. render passes this group's combined transform to
 * each child as its parent transform, and copy deep-copies both children and materials.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.effect.Effect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class SceneGroup extends SceneNode {
	private SceneNode[] children;
	/**
	 * Maps each child name to the last child added with that name; a duplicate name replaces the
	 * earlier entry while both stay in the child list.
	 */
	private Map nodesByName;
	private Map materials;
	private List childList = new ArrayList();
	
	/**
	 * The array lets render loops avoid iterator allocation; it must be rebuilt whenever childList
	 * changes.
	 */
	private void rebuildChildArray() {
		children = new SceneNode[childList.size()];
		childList.toArray(children);
	}
	
	public SceneGroup(String name, RenderContext context) {
		super(name, context);
		nodesByName = new HashMap();
		materials = new HashMap();
	}
	
	public final Effect getMaterial(String name) {
		Effect mat = (Effect) materials.get(name);
		// A missing name throws instead of returning null.
		if (mat == null) throw new RuntimeException("No material `"+name+"' found.");
		return mat;
	}
	
	@Override
	public final SceneNode copy() {
		SceneGroup group = new SceneGroup(name, context);
		// An empty group that never had addChild called still has a null array.
		if (children == null) rebuildChildArray();
		SceneNode[] copies = new SceneNode[children.length];
		group.nodesByName = new HashMap();
		group.materials = new HashMap();
		Effect mat;
		for (Iterator iter = materials.entrySet().iterator(); iter.hasNext();) {
			Entry entry = (Entry) iter.next();
			mat = (Effect) entry.getValue();
			// Each material is copied through Effect.copy, so the copied group does not share
			// materials with this one.
			group.materials.put(entry.getKey(), mat.copy());
		}
		SceneNode child;
		for (int i=0;i<copies.length;i++) {
			// Children are copied recursively, so nested groups are copied in full.
			child = children[i].copy();
			copies[i] = child;
			group.nodesByName.put(child.name, child);
			group.childList.add(child);
		}
		group.children = copies;
		return group;
	}
	
	@Override
	public final void includeInBounds(BoundingVolume boundingVolume) {
		if (enabled) {
			if (children == null) rebuildChildArray();
			for ( SceneNode node : children ) {
				// Disabled children are skipped here, while render hands every child the call and
				// leaves it to the child.
				if (node.enabled) {
					node.includeInBounds(boundingVolume);
				}
			}
		}
	}
	
	public final void addChild(SceneNode node) {
		childList.add(node);
		nodesByName.put(node.name, node);
		rebuildChildArray();
	}
	
	@Override
	public final void render(RenderPass pass, float[] parentTransform, float[] viewTransform) {
		if (enabled) {
			if (children == null) rebuildChildArray();
			// nodeTransform may be the parent's own array when this group has no transform.
			float[] nodeTransform = combineTransform(parentTransform);
			for ( SceneNode node : children ) {
				node.render(pass, nodeTransform, viewTransform);
			}
		}
	}
	
	public final void putMaterial(String name, Effect material) {
		materials.put(name, material);
	}

	public final SceneNode getChild(String id) {
		return (SceneNode) nodesByName.get(id);
	}

	@Override
	public final void release() {
		if (children == null) rebuildChildArray();
		for ( SceneNode child : children )
			child.release();
	}

	public final SceneNode[] getChildren() {
		// Returns the cached array itself; changing it changes what render walks.
		if (children == null) rebuildChildArray();
		return children;
	}
}
