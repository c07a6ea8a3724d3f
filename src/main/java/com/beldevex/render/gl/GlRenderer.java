/*
 * Turns render states, matrices, textures and vertex arrays into OpenGL ES fixed-function calls on
 * a GL10 handle, which must be supplied through setGl before any other call. A GlState instance
 * caches what has been sent. applyRenderState uses that cache to issue only the calls whose values
 * differ, while forceRenderState sends its settings unconditionally and overwrites the cache.
 * setCurrentMatrix and setBaseMatrix both rebuild the model-view matrix as the base matrix times
 * the current matrix. drawMesh and drawBatch point GL at client-side arrays and draw indexed
 * primitives with unsigned short indices.
 */
package com.beldevex.render.gl;

import com.beldevex.engine.graphics.PrimitiveType;
import com.beldevex.engine.timeline.InstanceCounter;
import com.beldevex.math2.Color;
import com.beldevex.math2.Matrix4;
import com.beldevex.mesh.Mesh;
import com.beldevex.render2.BlendMode;
import com.beldevex.render2.CullMode;
import com.beldevex.render2.RenderState;
import com.beldevex.render3.RenderMesh;
import com.beldevex.resource.Texture;

import javax.microedition.khronos.opengles.GL10;

public class GlRenderer implements RenderApplier {

    /**
     * Cache of settings last sent to GL. applyRenderState trusts it, so a GL call made elsewhere
     * that changes one of these settings leaves the cache out of step with GL.
     */
    protected GlState state;

    /**
     * Null until setGl runs. Every method here dereferences it, so an earlier call throws
     * NullPointerException.
     */
    private GL10 gl;
    /**
     * Unit last made active by selectTextureUnit. It starts at 0, which matches GL's initial
     * active unit GL_TEXTURE0.
     */
    private int activeTextureUnit;

    /**
     * Right-hand factor of the model-view product. setCurrentMatrix stores the caller's object
     * itself, so setBaseMatrix multiplies by whatever values that object holds at that moment.
     */
    private Matrix4 currentMatrix;
    /**
     * Left-hand factor of the model-view product. setBaseMatrix updates this same object in place
     * through set instead of replacing the reference.
     */
    private Matrix4 baseMatrix;


    public GlRenderer() {
        this.state = new GlState();
        this.currentMatrix = new Matrix4();
        this.baseMatrix = new Matrix4();
    }


    /**
     * Sets up the mesh's arrays and draws them in one glDrawElements call. The normal, color and
     * texture-coordinate arrays are enabled or disabled explicitly on every call, so arrays from
     * the previous draw are never read.
     */
    public void drawMesh(Mesh batch) {
        // normals part
        if (batch.hasNormals()) {
            // Stride 0 means tightly packed data, three floats per normal.
            gl.glNormalPointer(GL10.GL_FLOAT, 0, batch.getVertexData().getNormals().getBuffer());
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        } else
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        // colors part
        if (batch.hasColors()) {
            // Four floats (RGBA) per vertex, tightly packed.
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, batch.getVertexData().getColors().getBuffer());
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        } else {
            // Without per-vertex colors, every vertex takes this single current color, which stays
            // set in GL after the draw.
            setColor(batch.getColor());
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
        // points part
        if (batch.getPrimitiveType() == PrimitiveType.POINTS) {
            if (batch.isDepthTest()) {
                gl.glEnable(GL10.GL_POINT_SMOOTH);
                gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
            } else
                gl.glDisable(GL10.GL_POINT_SMOOTH);
            // Point size comes from the same getLineWidth value that sets the width of lines.
            gl.glPointSize(batch.getLineWidth());
        }
        // lines part
        if (batch.getPrimitiveType() == PrimitiveType.LINES || batch.getPrimitiveType() == PrimitiveType.LINE_STRIP || batch.getPrimitiveType() == PrimitiveType.LINE_LOOP) {
            // Line smoothing follows the mesh's wireframe flag. Both smoothing and width remain
            // set in GL after the draw.
            if (batch.isWireframe()) {
                gl.glEnable(GL10.GL_LINE_SMOOTH);
                gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
            } else
                gl.glDisable(GL10.GL_LINE_SMOOTH);
            gl.glLineWidth(batch.getLineWidth());
        }
        // textures part
        if (batch.hasTexCoords()) {
            // No texture is bound here, so the texture already bound on the active unit is sampled
            // (for example, one bound through bindTexture).
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, batch.getVertexData().getTexCoords().getBuffer());
        } else {
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        // verts always assumed to present
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, batch.getVertexData().getPositions().getBuffer());

        // Indices are unsigned shorts, so a mesh can address vertices 0 to 65535 only.
        // getIndexCount counts indices, not primitives; for example, six indices in GL_TRIANGLES
        // mode draw two triangles.
        gl.glDrawElements(
                batch.getPrimitiveType().getGlMode(),
                batch.getIndexData().getIndexCount(),
                GL10.GL_UNSIGNED_SHORT,
                batch.getIndexData().getBuffer());
    }


    /**
     * Checks over the state and either enables or disables
     * each parameter to match the state.
     */
    public void applyRenderState(RenderState state) {

        // wireframe
        if (state.isWireframe() && !this.state.wireframeEnabled) {
            this.state.wireframeEnabled = true;
        } else if (!state.isWireframe() && this.state.wireframeEnabled) {
            this.state.wireframeEnabled = false;
        }

        // depth test
        if (state.isDepthTest() && !this.state.depthTestEnabled) {
            // Each toggle compares the requested flag with the cached flag and calls GL only on a
            // change, so the cache must already match GL; forceRenderState establishes that.
            // GL_LEQUAL lets a fragment at equal depth pass, so a surface drawn again at the same
            // depth still shows.
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
            this.state.depthTestEnabled = true;
        } else if (!state.isDepthTest() && this.state.depthTestEnabled) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
            this.state.depthTestEnabled = false;
        }

        // depth write
        if (state.isDepthWrite()) {
            // Unlike the other flags, the depth mask is sent on every call, whatever the cache
            // holds.
            gl.glDepthMask(true);
            this.state.depthMaskEnabled = true;
        } else if (!state.isDepthWrite()) {
            gl.glDepthMask(false);
            this.state.depthMaskEnabled = false;
        }

        // alpha test
        if (state.isAlphaTest() && !this.state.alphaTestEnabled) {
            gl.glEnable(GL10.GL_ALPHA_TEST);
            // A fragment passes only when its alpha is strictly greater than the falloff. With
            // 0.5, alpha 0.5 is discarded and 0.51 is kept.
            gl.glAlphaFunc(GL10.GL_GREATER, state.getAlphaFallOff());
            this.state.alphaTestEnabled = true;
        } else if (!state.isAlphaTest() && this.state.alphaTestEnabled) {
            gl.glDisable(GL10.GL_ALPHA_TEST);
            this.state.alphaTestEnabled = false;
        }

        // color write
        if (state.isColorWrite() && !this.state.colorWriteEnabled) {
            // All four channels are masked together; this class offers no per-channel masking.
            gl.glColorMask(true, true, true, true);
            this.state.colorWriteEnabled = true;
        } else if (!state.isColorWrite() && this.state.colorWriteEnabled) {
            gl.glColorMask(false, false, false, false);
            this.state.colorWriteEnabled = false;
        }

        // point sprite flag is queried but not applied
        state.isPointSprite();

        // offset
        if (state.isOffsetEnabled() != false) {
            // There are three cases. Turning offset on sends the enable and the values. If offset
            // is already on with a different factor or units (for example, cached 1,1 and
            // requested 2,1), only glPolygonOffset is sent. If it is already on with equal values,
            // nothing is sent.
            if (this.state.polygonOffsetEnabled == false) {
                gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
                gl.glPolygonOffset(state.getOffsetFactor(),
                        state.getOffsetUnits());
                this.state.polygonOffsetEnabled = true;
                this.state.polygonOffsetFactor = state.getOffsetFactor();
                this.state.polygonOffsetUnits = state.getOffsetUnits();
            } else if (state.getOffsetFactor() != this.state.polygonOffsetFactor
                    || state.getOffsetUnits() != this.state.polygonOffsetUnits) {
                gl.glPolygonOffset(state.getOffsetFactor(),
                        state.getOffsetUnits());
                this.state.polygonOffsetFactor = state.getOffsetFactor();
                this.state.polygonOffsetUnits = state.getOffsetUnits();
            }
        } else {
            if ((this.state.polygonOffsetEnabled)) {
                gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
                this.state.polygonOffsetEnabled = false;
                // When offset is off the cached factor and units go back to zero, the same values
                // GlState starts with.
                this.state.polygonOffsetFactor = 0;
                this.state.polygonOffsetUnits = 0;
            }
        }

        // cull mode
        if (state.getCullMode() != this.state.cullFaceMode) {
            // A change is found by comparing enum values with the cache. Any change sends both the
            // enable flag and the face: Back to Front issues glEnable again plus
            // glCullFace(GL_FRONT).
            if (state.getCullMode() == CullMode.Off) {
                gl.glDisable(GL10.GL_CULL_FACE);
            } else {
                gl.glEnable(GL10.GL_CULL_FACE);
            }

            switch (state.getCullMode()) {
                case Off:
                    // NOP
                    break;
                case Front:
                    gl.glCullFace(GL10.GL_FRONT);
                    break;
                case Back:
                    gl.glCullFace(GL10.GL_BACK);
                    break;
                case FrontAndBack:
                    gl.glCullFace(GL10.GL_FRONT_AND_BACK);
                    break;
                default:
                    // Reached only by a CullMode constant with no case here. The throw skips the
                    // assignment below, so the cache keeps its old mode.
                    throw new UnsupportedOperationException(
                            "Unrecognized face cull mode: "
                                    + state.getCullMode());
            }

            this.state.cullFaceMode = state.getCullMode();
        }

        // blend mode
        if (state.getBlendMode() != this.state.blendMode) {
            // Switching to Off only disables blending. The blend function is sent again whenever
            // the mode changes to anything other than Off.
            if (state.getBlendMode() == BlendMode.Off) {
                gl.glDisable(GL10.GL_BLEND);
            } else {
                gl.glEnable(GL10.GL_BLEND);

                switch (state.getBlendMode()) {
                    case Off:
                        // NOP
                        break;
                    case Additive:
                        // Result is src + dst. For example, 0.6 + 0.7 gives 1.3, which a
                        // normalized color buffer clamps to 1.
                        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                        break;
                    case AlphaAdditive:
                        // Result is src*srcAlpha + dst, so transparent sources add less light.
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA,
                                GL10.GL_ONE);
                        break;
                    case Color:
                        // Result is src + dst*(1 - src), per channel.
                        gl.glBlendFunc(GL10.GL_ONE,
                                GL10.GL_ONE_MINUS_SRC_COLOR);
                        break;
                    case Alpha:
                        // Standard transparency: src*a + dst*(1 - a). With a = 0.25, the
                        // destination keeps 75% of its color.
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA,
                                GL10.GL_ONE_MINUS_SRC_ALPHA);
                        break;
                    case Modulate:
                        // Result is src*dst, which can only darken.
                        gl.glBlendFunc(GL10.GL_DST_COLOR,
                                GL10.GL_ZERO);
                        break;
                    case PremultAlpha:
                        // For colors already multiplied by their alpha: src + dst*(1 - srcAlpha).
                        gl.glBlendFunc(GL10.GL_ONE,
                                GL10.GL_ONE_MINUS_SRC_ALPHA);
                        break;
                    case ModulateX2:
                        // Result is src*dst + dst*src = 2*src*dst. A source of 0.5 therefore
                        // leaves the destination unchanged.
                        gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
                        break;
                    default:
                        // As with cull mode, the cached blend mode is left unchanged when this
                        // throws.
                        throw new UnsupportedOperationException(
                                "Unrecognized blend mode: "
                                        + state.getBlendMode());
                }
            }

            this.state.blendMode = state.getBlendMode();
        }


        // This check runs last, so every other setting in this call has already been sent and
        // cached when it throws.
        if (state.isStencilEnabled()) {
            throw new UnsupportedOperationException(
                    "OpenGL 1.1 doesn't support two sided stencil operations.");
        }

    }


    /**
     * GL applies the rightmost matrix to vertices first, so matrix transforms before the base
     * does. The reference is kept rather than copied.
     */
    public void setCurrentMatrix(Matrix4 matrix) {
        currentMatrix = matrix;
        // matrixMode starts at -1, so the first call always issues glMatrixMode. Later calls skip
        // the switch while the cache says MODELVIEW.
        if (state.matrixMode != GL10.GL_MODELVIEW) {
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            state.matrixMode = GL10.GL_MODELVIEW;
        }

        gl.glLoadMatrixf(baseMatrix.values, 0);
        gl.glMultMatrixf(matrix.values, 0);
    }


    /**
     * primitiveMode is passed as the GL primitive mode and elementCount as the index count. Mode 1
     * is GL_LINES, which gets smoothing and a 4-pixel width that stay set after the draw.
     */
    public void drawBatch(RenderMesh batch) {
        // Width and smoothing are set only for GL_LINES. Strip and loop modes draw with whatever
        // width is current, and these settings stay in GL after the draw.
        if (batch.primitiveMode == GL10.GL_LINES) {
            gl.glEnable(GL10.GL_LINE_SMOOTH);
            gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
            gl.glLineWidth(4.0f);
        }
        // normals part
        if (batch.hasNormals) {
            gl.glNormalPointer(GL10.GL_FLOAT, 0, batch.normals);
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        } else
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        // colors part
        if (batch.hasColors) {
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, batch.colors);
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        } else {
            // Opaque white means no color left by an earlier draw tints this batch.
            setColor(Color.WHITE);
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
        // textures part
        if (batch.hasTexCoords) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, batch.texCoords);
            // The material's texture id is bound on the currently active unit. The else branch
            // binds 0, which leaves no texture bound.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, batch.getMaterial().getId());
        } else {
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        }
        // vertices part
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, batch.positions);

        // elementCount is the number of unsigned short indices read from indices.
        gl.glDrawElements(
                batch.primitiveMode,
                batch.elementCount,
                GL10.GL_UNSIGNED_SHORT,
                batch.indices);
        if (!batch.hasColors) {
            // return the default color
            gl.glColor4f(1, 1, 1, 1);
        }
    }

    /**
     * Does nothing when selectTextureUnit refuses the unit. tex is dereferenced only when enabled
     * is true, so it may be null when disabling.
     */
    public void bindTexture(int unit, boolean enabled, Texture tex) {
        if (selectTextureUnit(unit)) {
            if (enabled) {
                gl.glEnable(GL10.GL_TEXTURE_2D);
                // Bind the texture.
                gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.getId());
            } else {
                // disable texturing and unbind
                gl.glDisable(GL10.GL_TEXTURE_2D);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            }
        }
    }


    /**
     * Loads into the texture matrix of whichever unit is currently active. unit only picks which
     * slot is flagged dirty, so that unit must be selected first, as bindTexture does. The dirty
     * flag tells resetTextureMatrix to restore identity later.
     */
    public void setTextureMatrix(int unit, Matrix4 matrix) {
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadMatrixf(matrix.values, 0);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        state.texUnits.getSlot(unit).dirty = true;
    }

    public void setClearColor(Color color) {
        gl.glClearColor(color.r, color.g, color.b, color.a);
    }

    /**
     * Value written to the depth buffer when clearBuffers is asked to clear depth. GL clamps it to
     * the range 0 to 1.
     */
    public void setClearDepth(float depth) {
        gl.glClearDepthf(depth);
    }

    /**
     * Builds one mask so that a single glClear covers every requested buffer. (true, true, false)
     * clears color and depth; all three false makes no GL call.
     */
    public void clearBuffers(boolean color, boolean depth, boolean stencil) {
        int bits = 0;
        if (color) {
            bits |= GL10.GL_COLOR_BUFFER_BIT;
        }
        if (depth) {
            bits |= GL10.GL_DEPTH_BUFFER_BIT;
        }
        if (stencil) {
            bits |= GL10.GL_STENCIL_BUFFER_BIT;
        }
        if (bits != 0) {
            gl.glClear(bits);
        }
    }

    /**
     * Restores identity only when setTextureMatrix has flagged the slot, so repeated calls cost
     * nothing. A unit with no slot yet gets a new slot that is not dirty.
     */
    public void resetTextureMatrix(int unit) {
        if (state.texUnits.getSlot(unit).dirty) {
            setTextureMatrix(unit, Matrix4.IDENTITY);
            // This must come after the setTextureMatrix call above, because that call marks the
            // slot dirty again.
            state.texUnits.getSlot(unit).dirty = false;
        }
    }

    /**
     * Sends depth test, depth mask, alpha test, color write, cull and blend to GL regardless of
     * the cache, then records them. This brings cache and GL into agreement after a new handle.
     * Polygon offset, wireframe and stencil are neither sent nor checked here.
     */
    public void forceRenderState(RenderState state) {

        // depth test
        if (state.isDepthTest()) {
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
            this.state.depthTestEnabled = true;
        } else if (!state.isDepthTest()) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
            this.state.depthTestEnabled = false;
        }

        // depth write
        if (state.isDepthWrite()) {
            gl.glDepthMask(true);
            this.state.depthMaskEnabled = true;
        } else if (!state.isDepthWrite()) {
            gl.glDepthMask(false);
            this.state.depthMaskEnabled = false;
        }

        // alpha test
        if (state.isAlphaTest()) {
            gl.glEnable(GL10.GL_ALPHA_TEST);
            gl.glAlphaFunc(GL10.GL_GREATER, state.getAlphaFallOff());
            this.state.alphaTestEnabled = true;
        } else if (!state.isAlphaTest()) {
            gl.glDisable(GL10.GL_ALPHA_TEST);
            this.state.alphaTestEnabled = false;
        }

        // color write
        if (state.isColorWrite()) {
            gl.glColorMask(true, true, true, true);
            this.state.colorWriteEnabled = true;
        } else if (!state.isColorWrite()) {
            gl.glColorMask(false, false, false, false);
            this.state.colorWriteEnabled = false;
        }


        // cull mode
        if (state.getCullMode() == CullMode.Off) {
            gl.glDisable(GL10.GL_CULL_FACE);
        } else {
            gl.glEnable(GL10.GL_CULL_FACE);
        }

        // The face is sent even when unchanged. An unknown mode throws before the cache is
        // written.
        switch (state.getCullMode()) {
            case Off:
                // NOP
                break;
            case Front:
                gl.glCullFace(GL10.GL_FRONT);
                break;
            case Back:
                gl.glCullFace(GL10.GL_BACK);
                break;
            case FrontAndBack:
                gl.glCullFace(GL10.GL_FRONT_AND_BACK);
                break;
            default:
                throw new UnsupportedOperationException(
                        "Unrecognized face cull mode: "
                                + state.getCullMode());
        }

        this.state.cullFaceMode = state.getCullMode();

        // blend mode
        if (state.getBlendMode() == BlendMode.Off) {
            gl.glDisable(GL10.GL_BLEND);
        } else {
            gl.glEnable(GL10.GL_BLEND);

            switch (state.getBlendMode()) {
                case Off:
                    // NOP
                    break;
                case Additive:
                    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                    break;
                case AlphaAdditive:
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA,
                            GL10.GL_ONE);
                    break;
                case Color:
                    gl.glBlendFunc(GL10.GL_ONE,
                            GL10.GL_ONE_MINUS_SRC_COLOR);
                    break;
                case Alpha:
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA,
                            GL10.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case Modulate:
                    gl.glBlendFunc(GL10.GL_DST_COLOR,
                            GL10.GL_ZERO);
                    break;
                case PremultAlpha:
                    gl.glBlendFunc(GL10.GL_ONE,
                            GL10.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case ModulateX2:
                    gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
                    break;
                default:
                    throw new UnsupportedOperationException(
                            "Unrecognized blend mode: "
                                    + state.getBlendMode());
            }
        }

        this.state.blendMode = state.getBlendMode();


    }


    /**
     * Sets GL's current color, which every vertex uses while the color array is disabled.
     */
    private void setColor(Color color) {
        gl.glColor4f(color.r, color.g, color.b, color.a);
    }

    // Selects the texture unit
    private boolean selectTextureUnit(int unit) {
        // Returns true at once when the unit is already active, without checking the limit.
        // Otherwise it switches only if unit is below InstanceCounter.getCount(); if not, it
        // returns false with no GL call.
        if (activeTextureUnit != unit) {
            if (unit < InstanceCounter.getCount()) {
                // Switches both the server-side unit (texturing, texture matrix) and the
                // client-side unit (texture-coordinate array). The unit constants are consecutive,
                // so unit 2 maps to GL_TEXTURE2.
                gl.glActiveTexture(GL10.GL_TEXTURE0 + unit);
                gl.glClientActiveTexture(GL10.GL_TEXTURE0 + unit);
                activeTextureUnit = unit;
            } else {
                return false;
            }

        }

        return true;

    }


    /**
     * Mirrors setCurrentMatrix: it stores the new base and reloads model-view as base times
     * current, so the two setters may be called in either order.
     */
    public void setBaseMatrix(Matrix4 matrix) {
        baseMatrix.set(matrix);
        if (state.matrixMode != GL10.GL_MODELVIEW) {
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            state.matrixMode = GL10.GL_MODELVIEW;
        }

        gl.glLoadMatrixf(matrix.values, 0);
        gl.glMultMatrixf(currentMatrix.values, 0);
    }

    /**
     * Switches mode without checking the cache, then returns to MODELVIEW and records it. The next
     * model-view setter therefore skips its glMatrixMode call.
     */
    public void setProjectionMatrix(Matrix4 matrix) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadMatrixf(matrix.values, 0);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        state.matrixMode = GL10.GL_MODELVIEW;
    }

    /**
     * Must be called before any other method of this class.
     */
    public void setGl(GL10 gl) {
        this.gl = gl;
    }
}
