package com.beldevex.scene.camera;

import com.beldevex.math2.Matrix4;
import com.beldevex.math2.Quaternion;
import com.beldevex.math2.Vector3;
import com.beldevex.scene.EntityNode;
import com.beldevex.scene.NodeType;

/**
 * The camera frame lives in the node's pivot and pivotRotation. position holds the eye.
 */
public abstract class AbstractCamera extends EntityNode {

	protected Vector3 position = new Vector3();
	protected Vector3 yAxis = new Vector3();
	protected Vector3 xAxis = new Vector3();
	private Vector3 zAxis = new Vector3();
	protected float near = 500;
	protected float far = 3500;

	/**
	 * Zero until set. With both at zero the perspective aspect ratio is NaN, so call setViewSize
	 * or setPerspective before relying on the projection.
	 */
	protected float viewWidth = 0;
	protected float viewHeight = 0;

	protected Matrix4 viewMatrix = new Matrix4();
	protected Matrix4 projectionMatrix = new Matrix4();

	protected Matrix4 combinedMatrix = new Matrix4();

	public AbstractCamera() {
		nodeType = NodeType.Camera;

	}

	public void setViewSize(float width, float height) {
		this.viewWidth = width;
		this.viewHeight = height;
		refreshMatrices();
	}

	public void lookAt(Vector3 eye, Vector3 target) {

		lookAtWithUp(eye, target, Vector3.UNIT_Y);
	}

	/**
	 * The target becomes the pivot. zAxis is the unit vector from target to eye, xAxis is upAxis
	 * crossed with it, and yAxis completes the frame. upAxis must not be parallel to eye minus
	 * target, or a zero vector gets normalized.
	 */
	public void lookAtWithUp(Vector3 eye, Vector3 target, Vector3 upAxis) {
		position.set(eye);
		setPivot(target);
		position.subtractInto(pivot, zAxis).normalize();
		upAxis.crossInto(zAxis, xAxis).normalize();
		zAxis.crossInto(xAxis, yAxis).normalize();
		setTransform(xAxis, yAxis, zAxis);
		refreshMatrices();
	}

	public void setTransform(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis) {
		Quaternion q = Quaternion.obtain();
		q.setFromVectors(xAxis, yAxis, zAxis);
		setPivotRotation(q);
		Quaternion.release(q);
		refreshMatrices();
	}

	/**
	 * The camera stands at the pivot; the view matrix looks from there toward position.
	 */
	public Vector3 getPosition() {
		return pivot;
	}

	public Matrix4 getViewMatrix() {
		return viewMatrix;
	}

	public Matrix4 getProjectionMatrix() {
		return projectionMatrix;
	}

	protected void updateViewMatrix() {
		viewMatrix.setToLookAt(pivot, position, yAxis);

	}

	abstract protected void updateProjectionMatrix();

	/**
	 * Overwrites xAxis, yAxis and zAxis with what pivotRotation holds, replacing the values
	 * computed in lookAtWithUp.
	 */
	protected void refreshMatrices() {
		// read the camera axes back from the pivot rotation
		pivotRotation.getColumn(0, xAxis);
		pivotRotation.getColumn(1, yAxis);
		pivotRotation.getColumn(2, zAxis);
		updateViewMatrix();
		updateProjectionMatrix();
	}
}
