package com.beldevex.render.gl;

import com.beldevex.engine.Engine;
import com.beldevex.math2.Color;
import com.beldevex.math2.Matrix4;
import com.beldevex.render2.RenderScene;
import com.beldevex.render2.RenderSprite;
import com.beldevex.render3.RenderMesh;
import com.beldevex.scene.BaseEntity;
import com.beldevex.scene.MeshEntity;
import com.beldevex.scene.NodeType;
import com.beldevex.scene.camera.AbstractCamera;

import java.util.ArrayList;

/**
 * Draws queued entities bucket by bucket each frame, using GlRenderer for state and matrices.
 */
public class SceneRenderer {

    /**
     * The renderables queue
     */
    private RenderBuckets renderQueue;

    /**
     * Primary rendering unit, responsible of applying
     * commands to underlying gl.
     */
    private GlRenderer glRenderer;

    /**
     * Root scene state.
     */
    protected RenderScene rootState;

    private AbstractCamera camera;

    /**
     * Clear the framebuffer at each frame. Enabled by default.
     */
    public boolean clearEnabled = true;

    public SceneRenderer() {
        renderQueue = new RenderBuckets();
        glRenderer = new GlRenderer();
        rootState = new RenderScene();
        // Engine.gl must already be set, because the root state is pushed to GL right away.
        resetState();
    }

    /**
     * Requires the pose to have node 0 with sprite 0. Unit 0 is always bound; the sprite's matrix
     * is applied only while it is visible, otherwise the texture matrix is reset.
     */
    private void applySceneState( RenderScene scene ) {
        // bind the first sprite's texture to unit 0
        RenderSprite sprite = scene.getNode(0).getItem( 0 );
        glRenderer.bindTexture( 0, true, sprite.getTexture() );
        if( sprite.isVisible() ) {
            glRenderer.setTextureMatrix( 0, sprite.getMatrix() );
        } else {
            glRenderer.resetTextureMatrix( 0 );
        }
        // apply states
        glRenderer.applyRenderState( scene.getState() );
    }

    public RenderApplier getRenderer() {
        return this.glRenderer;
    }

    public void setCamera(AbstractCamera camera) {
        this.camera = camera;
    }

    public void renderDrawable( BaseEntity drawable ) {
        if( drawable.getNode().getNodeType() == NodeType.Emitter ) {
            // emitters don't need any transforms.
            glRenderer.setCurrentMatrix( Matrix4.IDENTITY);
        } else {
            glRenderer.setCurrentMatrix( drawable.getNode().getWorldMatrix() );
        }
        // look through types
        switch( drawable.getType() ) {
            case Entity:
                // State is applied before the draw; the model matrix was already loaded above.
                applySceneState( ( (MeshEntity) drawable ).getPose() );
                glRenderer.drawMesh( ((MeshEntity) drawable).getMesh() );
                break;
            case SimpleEntity:
                // use base scene state
                glRenderer.applyRenderState( rootState.getState() );
                // a simple object
                glRenderer.drawBatch( (RenderMesh) drawable );
                break;
            // Other entity types draw nothing, but their matrix has already been loaded.
            default:
                break;
        }
    }


    public void renderBucket( RenderBucket bucket ) {
        int count = bucket.getCount();
        for( int i = 0; i < count; i++ ) {
            renderDrawable( bucket.getDrawable( i ) );
        }
    }


    public RenderBuckets getRenderQueue() {
        return renderQueue;
    }

    /**
     * Frame state is applied once before all buckets. The queue is not cleared here, so without
     * clearQueue between frames the same entities are drawn again.
     */
    public void renderQueued() {
        ArrayList buckets = renderQueue.collectBuckets();
        // apply opengl state
        this.applyFrameState();
        for( int i = 0; i < buckets.size(); i++ ) {
            renderBucket(( (RenderBucket) buckets.get( i ) ) );
        }

    }

    /**
     * Sets up the camera matrices and root state for a frame
     * and clears the buffers if enabled.
     */
    public void applyFrameState() {
        // setCamera must have been called first; camera is dereferenced here.
        glRenderer.setProjectionMatrix( this.camera.getProjectionMatrix() );
        glRenderer.setBaseMatrix( this.camera.getViewMatrix() );
        glRenderer.setClearColor( Color.BLACK );
        glRenderer.setClearDepth( 1.0f );
        glRenderer.applyRenderState( this.rootState.getState() ); // applies opengl modes
        if( clearEnabled ) {
            // clear the frame
            glRenderer.clearBuffers(true, true, false);
        }
    }

    public void clearQueue() {
        renderQueue.clearBuckets();
    }

    /**
     * Binds the engine's gl and forces the root state to be applied.
     */
    public void resetState() {
        // Reads Engine.gl at call time; call again after the context changes so the cache matches
        // GL.
        this.glRenderer.setGl(Engine.gl);
        this.glRenderer.forceRenderState( this.rootState.getState() );

    }
}
