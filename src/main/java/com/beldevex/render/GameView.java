/*
 * Drives the game from GL thread callbacks. onSurfaceCreated rebuilds GL state and textures,
 * resets audio and resources, and runs the loader's setup. onSurfaceChanged records the surface
 * size, and onDrawFrame clears the screen, projects to that size, updates the scene unless it is
 * paused, and renders it. start must run before the surface exists, since the callbacks use the
 * canvas and atlas it sets, and setLoader must run before onSurfaceCreated.
 */
package com.beldevex.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.beldevex.duck.AudioController;
import com.beldevex.duck.scene.GameScene;
import com.beldevex.engine.Engine;
import com.beldevex.resource.TextureUploader;
import com.beldevex.texture.TextureAtlas;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private GLCanvas canvas;
	private Renderable scene;
    private int width;
    private int height;
	private TextureAtlas atlas;
	private boolean firstSurface = true;
	private GameScene loader;
	
	public GameView(Context context) {
		super(context);
	}
	
	public synchronized void start(Renderable s, TextureAtlas a, int w, int h) {
		scene = s; 
		atlas = a;
		canvas = new GLCanvas(a, w, h);
		setRenderer(this);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
	
	public void setLoader(GameScene loader) {
		this.loader = loader;
	}
	
	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		AudioController.update(atlas);
		Engine.resourceManager.flush();
		canvas.gl.glClearDepthf(1.0f);
		canvas.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT); 
		canvas.setOrtho(width, height);
		if (!scene.isPaused()) {
			scene.update();
		}
		scene.render(canvas, gl, width, height);
		canvas.gl.glFlush();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width_, int height_) {
    	canvas.setViewport(gl, width_, height_); 
		width  = width_;
		height = height_;
	}

	@Override
	public void onSurfaceCreated(GL10 gl_, EGLConfig config) {
    	// Stores the context in the canvas, which onDrawFrame then reads through canvas.gl.
    	canvas.initGL(gl_);
    	atlas.setGL(gl_);
    	// A recreated surface has lost the old textures; release their ids first.
    	if (!firstSurface) {
    		atlas.deleteTextures();
    	} else {
    		firstSurface = false;
    	}
		AudioController.reset();
		AudioController.init();
		AudioController.clearLoaded();
    	atlas.generateTextures();
		Engine.gl = gl_;
    	TextureUploader.setGL(gl_);
    	Engine.resourceManager.resetAll(); 
    	loader.setup();
	}

}
