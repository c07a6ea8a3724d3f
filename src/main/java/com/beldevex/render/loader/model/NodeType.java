/*
 * Numeric node type codes matched against the type field in readNode.
 */
package com.beldevex.render.loader.model;

public enum NodeType {

	NULL(1),
	SKELETON(3),
	MESH(4);
	
	private final int value;
	
	private NodeType(int value) {
		
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
