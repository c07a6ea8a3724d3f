/*
 * Checks that one SceneUpdater.update calls a registered FrameCallback's three hooks once each, in
 * the order before update, after update, frame end. Engine.gl gets a NullGL and the renderer gets
 * a camera before update runs.
 */
package com.beldevex.scene;

import static org.junit.Assert.assertEquals;

import com.beldevex.engine.Engine;
import com.beldevex.scene.camera.PerspectiveCamera;
import com.beldevex.stub.gl.NullGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneUpdaterTest {

	@Test
	public void aRegisteredCallbackRunsEachFrame() {
		Engine.gl = NullGL.create();
		SceneUpdater updater = new SceneUpdater();
		updater.getSceneRenderer().setCamera(new PerspectiveCamera());
		final StringBuilder calls = new StringBuilder();
		updater.addCallback(new FrameCallback() {
			@Override
			public void onBeforeUpdate() {
				calls.append("before ");
			}

			@Override
			public void onAfterUpdate() {
				calls.append("after ");
			}

			@Override
			public void onFrameEnd() {
				calls.append("end ");
			}
		});
		updater.update();
		// Each hook appends its word, so a missing, repeated or reordered call changes the string.
		assertEquals("before after end ", calls.toString());
	}
}
