/*
 * Keyframe track for one bone. addKeyframe appends poses and records the latest time. prepare
 * derives start, end and duration from the first and last keyframes. attach links the track and
 * the bone in both directions.
 */
package com.beldevex.engine.scene;

import java.util.ArrayList;

public class BoneAnimation {
	protected SkeletonData owner = null;
	private ArrayList keyframes = new ArrayList();
	private Bone bone = null;
	
	private long duration;
	private int keyCount;
	private long startTime;
	private long endTime;
	
	/**
	 * Needs at least one keyframe, since get(0) throws IndexOutOfBoundsException on an empty list.
	 * Keyframes are taken as time-ordered: times 100 and 400 give a duration of 300.
	 */
	public void prepare() {
		keyCount = keyframes.size();
		startTime = ((TimedPose) keyframes.get(0)).getTime();
		endTime = ((TimedPose) keyframes.get(keyCount - 1)).getTime();
		duration = endTime - startTime;
	}
	
	public void attach(Bone bone) {
		this.bone = bone;
		bone.animation = this;
	}
	
	public void addKeyframe(TimedPose pose) {
		keyframes.add(pose);
		
		endTime = pose.getTime();
		keyCount++;
	}
}
