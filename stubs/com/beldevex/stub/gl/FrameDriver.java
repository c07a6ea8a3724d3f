// Stand-in for GLSurfaceView's render thread, which never runs under Robolectric: it calls the
// view's own Renderer with a NullGL, surface created, then surface changed to 800x480, then one
// onDrawFrame per drawFrame().
package com.beldevex.stub.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class FrameDriver {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	private final GLSurfaceView.Renderer renderer;
	public final GL10 gl = NullGL.create();

	/** The game's view (render.GameView) is its own Renderer, so pass the view. */
	public FrameDriver(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	public void start() {
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	public void drawFrame() {
		renderer.onDrawFrame(gl);
	}
}
