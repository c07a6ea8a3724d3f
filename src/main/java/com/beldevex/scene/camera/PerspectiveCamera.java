/*
 * A camera whose projection comes from field of view, view aspect ratio and near and far planes;
 * setPerspective stores all five and recomputes both matrices.
 */
package com.beldevex.scene.camera;

public class PerspectiveCamera extends AbstractCamera {

	protected float fieldOfView = 50;

	public void setPerspective(float fieldOfView, float viewWidth,
			float viewHeight, float near, float far) {
		this.fieldOfView = fieldOfView;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.near = near;
		this.far = far;
		refreshMatrices();

	}

	
	@Override
	protected void updateProjectionMatrix() {
		// viewHeight must be nonzero: at its default of 0 the aspect is infinite or NaN until
		// setViewSize or setPerspective sets it.
		float aspectRatio = viewWidth / viewHeight;
		projectionMatrix.setToProjection(near, far, fieldOfView, aspectRatio);
	}

}
