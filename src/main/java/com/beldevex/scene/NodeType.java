/*
 * Role tags for entity nodes; cameras set Camera.
 */
package com.beldevex.scene;

public enum NodeType {
	Default, Camera, Light, Emitter
}
