/*
 * Entity holding a mesh and a pose; its type is Entity, so SceneUpdater reads getMaxItems from the
 * pose, which must be set before a visible node carries it. duplicateWithPose shares the mesh but
 * copies the pose.
 */
package com.beldevex.scene;

import com.beldevex.render2.RenderScene;
import com.beldevex.mesh.Mesh;

public class MeshEntity extends BaseEntity implements Cloneable {

	private Mesh mesh;
	private RenderScene pose;

	public MeshEntity() {
		type = EntityType.Entity;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public void setMesh(Mesh mesh) {
		this.mesh = mesh;
	}

	public void setPose(RenderScene pose) {
		this.pose = pose;
	}

	public RenderScene getPose() {
		return pose;
	}

	public MeshEntity duplicateWithPose() {
		MeshEntity dup = (MeshEntity) super.duplicate();
		if (pose != null) {
			// deep copy the state of this pose
			dup.pose = pose.deepCopy();
		}
		return dup;
	}

}
