/*
 * Three blend modes, each carrying a fixed integer code from 0 to 2.
 */
package com.beldevex.engine.scene;

public enum BlendMode {
	NORMALIZE(0),
	ADDITIVE(1),
	TOTAL1(2);
	
	private final int value;
	
	private BlendMode(int value) {
		this.value = value;
	}
}
