/*
 * A scene node that may carry one entity, plus a visibility flag SceneUpdater reads to skip the
 * node's subtree. deepCopy and copyNode copy the node and its children but share the entity
 * reference. deepCopyTree rebuilds the children through deepCopyTree and gives each node its own
 * entity copy, including a copied pose for a MeshEntity.
 */
package com.beldevex.scene;

import java.util.ArrayList;

public class EntityNode extends SceneNode implements Cloneable {
	// anything that can be attached to a node
	protected BaseEntity entity = null;
	protected boolean visible = true;
	protected NodeType nodeType = NodeType.Default;
	
	
	public EntityNode() {
		
	}

	public EntityNode(String name) {
		this();
		this.name = name;
	}

	
	/**
	 * Sets the entity's back-link first, so passing null throws; a node that held this entity
	 * before still references it.
	 */
	public void setEntity(BaseEntity entity) {
		entity.node = this;
		this.entity = entity;
	}

	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	
	public void updateTime(long t) {
		// implement in child to update time based animations
	}
	@Override
	public SceneNode deepCopy() {
		return copyNode();
	}


	public NodeType getNodeType() {
		return nodeType;
	}
	public BaseEntity getEntity() {
		return entity;
	}

	
	public boolean isVisible() {
		return visible;
	}
	public EntityNode copyNode() {
		return (EntityNode) super.deepCopy();
	}
	/**
	 * copy of this node with copies of its children and attached entities
	 */
	public EntityNode deepCopyTree() {
		EntityNode node = (EntityNode) super.deepCopy();
		if (children != null) {
			node.children = new ArrayList();
			for (int i = 0; i < children.size(); i++) {
				SceneNode copy = ((EntityNode) children.get(i)).deepCopyTree();
				copy.parent = node;
				node.children.add(copy);
			}
		}
		BaseEntity e = this.entity;		
		if (e != null) {
			// A MeshEntity gets its own pose; other entities get a shallow copy.
			BaseEntity eCopy = e instanceof MeshEntity ? ((MeshEntity) e).duplicateWithPose() : e.duplicate(); 
			node.setEntity(eCopy);
		}
		return node;
	}
}
