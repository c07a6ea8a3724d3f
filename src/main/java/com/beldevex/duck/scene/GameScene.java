/*
 * Base 3D scene: setup builds the scene updater and camera, then calls loadAssets so subclasses
 * can add content and change the camera, and only after that calls resume. render draws the world
 * each frame with depth testing on. onTouch and loadAssets do nothing here.
 */
package com.beldevex.duck.scene;

import android.view.MotionEvent;

import com.beldevex.engine.Clock;
import com.beldevex.engine.Engine;
import com.beldevex.render.gl.GlRenderer;
import com.beldevex.math2.Vector3;
import com.beldevex.scene.SceneUpdater;
import com.beldevex.scene.camera.PerspectiveCamera;

import javax.microedition.khronos.opengles.GL10;

public class GameScene extends Clock {
    protected SceneUpdater world;
    protected PerspectiveCamera camera;

    public void setup() {
        world = new SceneUpdater();
        ((GlRenderer) world.getSceneRenderer().getRenderer())
                .setGl(Engine.gl);

        camera = new PerspectiveCamera();
        camera.lookAt(new Vector3(), new Vector3(0, 100, 100));
        camera.setViewSize(Engine.sized.getWidth(), Engine.sized.getHeight());

        world.getSceneRenderer().setCamera(camera);

        loadAssets();

        resume();
    }

    public boolean onTouch(MotionEvent event) {
        // Reports every touch as handled.
        return true;
    }

    public void loadAssets() {
    }

    public void render() {
        Engine.gl.glEnable(GL10.GL_DEPTH_TEST);

        world.update();
    }
}
