package com.beldevex.render.loader.model;

/**
 * In linkAnimations, boneId is looked up in the skeleton. readKeyFrame fills startPose and endPose
 * through compose().
 */
public class KeyFrame {

	public long ownerId;
	
	public long boneId;
	public int boneIndex;
	
	public com.beldevex.math2.Matrix4 startPose;
	public com.beldevex.math2.Matrix4 endPose;
	
	public int[] indices;
	public float[] weights;
	
	public KeyFrame() {
		
		this.startPose = new com.beldevex.math2.Matrix4();
		this.endPose = new com.beldevex.math2.Matrix4();
		
	}
}
