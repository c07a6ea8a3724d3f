/*
 * Base for objects attached to scene nodes, each given a new id at construction. duplicate makes a
 * shallow field copy, so the copy keeps the same id and node reference until EntityNode.setEntity
 * repoints the node.
 */
package com.beldevex.scene;

import com.beldevex.engine.util.IdGenerator;

public class BaseEntity implements Cloneable {

	private static IdGenerator idGenerator = new IdGenerator();

	//null for non-attached entities
	protected EntityNode node;
	protected long id;
	protected EntityType type = EntityType.SimpleEntity;

	public BaseEntity() {
		id = idGenerator.nextId();
	}

	public BaseEntity duplicate() {
		try {
			return (BaseEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
	@Override
	public Object clone() {
		return duplicate();
	}

	public EntityNode getNode() {
		return node;
	}

	public EntityType getType() {
		return type;
	}

}
