/*
 * Holds the renderer's cached copy of GL settings. Several defaults match GL's initial state:
 * depth test, alpha test, blending, culling and polygon offset are off, while depth and color
 * writes are on. GlRenderer reads and writes these public fields directly to skip redundant calls,
 * and texUnits creates one StateSlot per texture unit on demand.
 */
package com.beldevex.render.gl;

import com.beldevex.render2.BlendMode;
import com.beldevex.render2.CompareFunc;
import com.beldevex.render2.CullMode;
import com.beldevex.render2.StencilOp;

public class GlState {
    // Cull
    public CullMode cullFaceMode = CullMode.Off;


    // Depth
    public boolean depthTestEnabled = false;

    public boolean alphaTestEnabled = false;


    /**
     * True matches GL's initial depth mask, so no write is needed before the first state is
     * applied.
     */
    public boolean depthMaskEnabled = true;

    public boolean colorWriteEnabled = true;


    // Stencil
    public boolean stencilEnabled = false;

    // Offset
    public boolean polygonOffsetEnabled = false;
    /**
     * Meaningful only while polygonOffsetEnabled is true. GlRenderer resets it to 0 when offset is
     * turned off.
     */
    public float polygonOffsetFactor = 0;
    public float polygonOffsetUnits = 0;

    // Scissors
    public boolean scissorEnabled = false;

    // Texture Units
    public SlotArray texUnits = new SlotArray(this);

    public boolean normalArrayEnabled = false;
    public boolean colorArrayEnabled = false;
    public boolean texCoordArrayEnabled = false;
    public boolean vertexArrayEnabled = false;
    /**
     * -1 is not a GL matrix mode, so the first model-view setter always sends glMatrixMode.
     */
    public int matrixMode = -1;

    public float colorGreen = 1f;
    public float colorBlue = 1f;

    // Blending
    public BlendMode blendMode = BlendMode.Off;

    // Stencil Functions
    public boolean wireframeEnabled = false;
    public boolean ditherEnabled = false;
    public int stencilMask = 0;
    public int stencilValueMask = 0;
    public int stencilFailValue = -1;
    public int depthFailValue = -1;
    public int stencilRef = 0;
    public int stencilClearValue = 0;
    public boolean stencilWriteEnabled = false;
    public StencilOp stencilFailOp = StencilOp.Keep;
    public StencilOp depthFailOp = StencilOp.Keep;
    public StencilOp depthPassOp = StencilOp.Keep;
    public StencilOp stencilFailOpBack = StencilOp.Keep;
    public StencilOp depthFailOpBack = StencilOp.Keep;
    public StencilOp depthPassOpBack = StencilOp.Keep;
    public CompareFunc stencilFunc = CompareFunc.Always;
    public CompareFunc stencilFuncBack = CompareFunc.Always;
}
