/*
 * Wraps a GL10 context for 2D drawing with a top-left origin: setOrtho maps x to the right and y
 * down the screen. drawRenderable culls sprites that fall outside the canvas size, then draws each
 * one at a translated position. initGL must run before the other methods because it stores the
 * context they draw with; setViewport takes its own.
 */
package com.beldevex.render;

import android.graphics.Paint;

import com.beldevex.sprite.ImageSprite;
import com.beldevex.texture.TextureAtlas;

import javax.microedition.khronos.opengles.GL10;

public class GLCanvas {

    public GL10 gl = null;
    private TextureAtlas atlas = null;
    private int width;
    private int height;

    public GLCanvas(TextureAtlas atlas, int width, int height) {
    	this.atlas = atlas;
    	this.width = width;
    	this.height = height;
    }
	
	public void setOrtho(float width, float height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Y runs from -height to 0, so callers translate by -y; for example, y = 20 lands 20 units
		// below the top edge.
		gl.glOrthof(0, width, -height, 0, -100.0f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	public void drawRenderable(ImageSprite r, float x, float y, Paint paint) {
		// Skips sprites that lie wholly off the canvas, using the size given to the constructor.
		// For example, with x = -50 and a sprite width of 40 the right edge is -10 < 0, so nothing
		// is drawn.
		if ((x > width) || (x + r.getWidth() < 0) ||
			(y > height) || (y + r.getHeight() < 0)) {
			return;
		}
		gl.glPushMatrix();
		gl.glTranslatef(x, -y, 0);
		r.draw(gl, atlas);
		gl.glPopMatrix();
	}
	
	public void initGL(GL10 gl_) {
    	gl = gl_;
		gl_.glClearDepthf(1.0f);
		gl_.glDisable(GL10.GL_DEPTH_TEST);
		gl_.glEnable(GL10.GL_BLEND);
		// Adding the source color unscaled suits textures whose colors are premultiplied by alpha.
		gl_.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl_.glDepthFunc(GL10.GL_LEQUAL);
		gl_.glShadeModel(GL10.GL_SMOOTH);
		gl_.glClearColor(0,0,0,0);    
		gl_.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl_.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
		gl_.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		gl_.glEnable(GL10.GL_TEXTURE_2D);
		gl_.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl_.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}
	
	public void setViewport(GL10 gl_, int width, int height) {
		gl_.glViewport(0, 0, width, height);
	}

	public void translate(float x, float y) {
		gl.glTranslatef(x, -y, 0);
	}

	public void scale(float x, float y) {
		gl.glScalef(x, y, 1);
	}
}
