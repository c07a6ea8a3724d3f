/*
 * Per-frame hooks: before node updates, after them, and after rendering; each defaults to doing
 * nothing.
 */
package com.beldevex.scene;

public class FrameCallback {
	public void onBeforeUpdate() {
	}

	public void onAfterUpdate() {
	}

	public void onFrameEnd() {
	}
}
