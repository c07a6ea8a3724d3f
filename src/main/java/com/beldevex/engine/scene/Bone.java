/*
 * Skeleton node holding a node id, an index, optional vertex indices and weights, pose and bind
 * matrices, and its BoneAnimation. setOwner writes the inherited parent field directly. The static
 * scratch matrices are shared by every Bone instance, so concurrent users would overwrite each
 * other.
 */
package com.beldevex.engine.scene;

import com.beldevex.scene.SceneNode;
import com.beldevex.math2.Matrix4;

public class Bone extends SceneNode {
	protected int nodeId;
	protected int index;
	public int[] indices = null;
	public float[] weights = null;
	protected BoneAnimation animation = null;
	
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
	
	public void setOwner(Bone bone) {
		parent = bone;
	}
	
	public void setIndex(int i) {
		this.index = i;
	}
	
	public Matrix4 poseMatrix = new Matrix4();
	public Matrix4 bindMatrix = new Matrix4();
	public Matrix4 tmpMatrix = null;
	
	private static Matrix4 scratch1 = new Matrix4();
	private static Matrix4 scratch2 = new Matrix4();
	private static Matrix4 scratch3 = new Matrix4();
	private static Matrix4 scratch4 = new Matrix4();
	private static Matrix4 scratch5 = new Matrix4();
}
