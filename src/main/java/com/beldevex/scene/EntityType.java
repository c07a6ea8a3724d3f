/*
 * Entity kinds that decide how SceneUpdater submits an entity for rendering.
 */
package com.beldevex.scene;

public enum EntityType {
	Entity, Skeleton, SimpleEntity
}
