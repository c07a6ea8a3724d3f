/*
 * One keyframe: a time plus a translation, a rotation quaternion and a scale.
 */
package com.beldevex.engine.scene;

import com.beldevex.math2.Matrix4;
import com.beldevex.math2.Quaternion;
import com.beldevex.math2.Vector3;

public class TimedPose {
	private long time = 0;
	private Vector3 translation = new Vector3();
	private Quaternion rotation = new Quaternion();
	private Vector3 scale = new Vector3();
	private Matrix4 matrix = null;
	
	public TimedPose() {}
	
	/**
	 * Copies translation and scale into this pose's own vectors and converts the Euler angles in
	 * degrees to a quaternion.
	 */
	public TimedPose(long time, Vector3 translation, Vector3 rotationInDegrees, Vector3 scale) {
		this();
		this.time = time;
		this.translation.set(translation);
		applyRotation(rotationInDegrees);
	    this.scale.set(scale);
	}
	
	public long getTime() {
		return time;
	}
	
	public void applyRotation(Vector3 vector) {
		// A temporary vector is borrowed from Vector3's pool and released after use. Scaling by
		// 0.017453292 turns 90 degrees into about 1.5708.
		Vector3 rot = Vector3.obtain();
		// degrees to radians
		rotation.setFromEuler(vector.scaleInto(0.017453292F, rot));
		Vector3.release(rot);
	}
}
