/*
 * Pipeline settings, most paired with an apply flag. Setters for blend, cull, depth write and
 * depth test always raise the matching apply flag along with the value. Three shared presets are
 * built in static initializers: DEFAULT keeps the field defaults, NO_CULL turns off culling and
 * depth testing, and EMPTY clears every apply flag. The presets are shared mutable instances, so
 * callers should copy() one before calling setters on it. copy and clone make a shallow field
 * copy, which is enough because every field is a primitive or an enum.
 */
package com.beldevex.render2;

public class RenderState implements Cloneable {

   public static final RenderState DEFAULT = new RenderState();

   public static final RenderState NO_CULL = new RenderState();
   static {
      NO_CULL.cullMode = CullMode.Off;
      NO_CULL.depthTest = false;
   }

   public static final RenderState EMPTY = new RenderState();
   static {
      // The values keep their defaults; only the apply flags are cleared.
      EMPTY.applyPointSprite = false;
      EMPTY.applyWireframe = false;
      EMPTY.applyCullMode = false;
      EMPTY.applyDepthWrite = false;
      EMPTY.applyDepthTest = false;
      EMPTY.applyColorWrite = false;
      EMPTY.applyBlendMode = false;
      EMPTY.applyAlphaTest = false;
      EMPTY.applyAlphaFallOff = false;
      EMPTY.applyPolyOffset = false;
   }

   /**
    * Each setting is a value plus an apply flag, and every apply flag starts true.
    */
   boolean pointSprite = false;
   boolean applyPointSprite = true;

   boolean wireframe = false;
   boolean applyWireframe = true;

   CullMode cullMode = CullMode.Back;
   boolean applyCullMode = true;

   boolean depthWrite = true;
   boolean applyDepthWrite = true;

   boolean depthTest = true;
   boolean applyDepthTest = true;

   boolean colorWrite = true;
   boolean applyColorWrite = true;

   BlendMode blendMode = BlendMode.Alpha;
   boolean applyBlendMode = true;

   boolean alphaTest = false;
   boolean applyAlphaTest = true;

   float alphaFallOff = 0;
   boolean applyAlphaFallOff = true;

   float offsetFactor = 0;
   float offsetUnits = 0;
   boolean offsetEnabled = false;
   boolean applyPolyOffset = true;

   /**
    * These stencil and coverage fields have no apply flag, and the setters below never change
    * them.
    */
   boolean stencilEnabled = false;
   boolean alphaToCoverage = false;
   StencilOp stencilFail   = StencilOp.Keep;
   StencilOp depthFail     = StencilOp.Keep;
   StencilOp stencilPass   = StencilOp.Keep;

   /**
    * A second set of stencil operations and compare function under the ccw prefix, defaulting to
    * Keep and Always like the first set.
    */
   StencilOp ccwStencilFail   = StencilOp.Keep;
   StencilOp ccwDepthFail     = StencilOp.Keep;
   StencilOp ccwStencilPass   = StencilOp.Keep;

   CompareFunc stencilFunc = CompareFunc.Always;
   CompareFunc ccwStencilFunc = CompareFunc.Always;

   public RenderState copy() {
      try {
         // A field-by-field copy fully separates the two states since no field refers to a mutable
         // object.
         return (RenderState)super.clone();
      } catch (CloneNotSupportedException e) {
         // Unreachable because this class implements Cloneable.
         throw new AssertionError();
      }
   }

   public void setBlendMode(BlendMode blendMode) {
      // Raising the flag means a copy of EMPTY applies this setting again once it is set.
      applyBlendMode = true;
      this.blendMode = blendMode;
   }

   public void setCullMode(CullMode cullMode) {
      applyCullMode = true;
      this.cullMode = cullMode;
   }

   public void setDepthWrite(boolean depthWrite) {
      applyDepthWrite = true;
      this.depthWrite = depthWrite;
   }

   public void setDepthTest(boolean depthTest) {
      applyDepthTest = true;
      this.depthTest = depthTest;
   }

   public boolean isStencilEnabled() {
    return stencilEnabled;
   }
   
   public BlendMode getBlendMode() {
      return blendMode;
   }

   public boolean isPointSprite() {
      return pointSprite;
   }

   public boolean isAlphaTest() {
      return alphaTest;
   }

   public CullMode getCullMode() {
      return cullMode;
   }

   public boolean isDepthTest() {
      return depthTest;
   }

   public boolean isDepthWrite() {
      return depthWrite;
   }

   public boolean isWireframe() {
      return wireframe;
   }

   public boolean isColorWrite() {
      return colorWrite;
   }

   public float getOffsetFactor() {
      return offsetFactor;
   }

   public float getOffsetUnits() {
      return offsetUnits;
   }

   public boolean isOffsetEnabled() {
      return offsetEnabled;
   }

   public float getAlphaFallOff() {
      return alphaFallOff;
   }
   
   @Override
   public String toString() {
      // Prints each value with its apply flag, one per line; the stencil and alphaToCoverage
      // fields are not included.
      return (new StringBuilder())
         .append("RenderState[\npointSprite=")
         .append(pointSprite).append('\n')
         .append("applyPointSprite=").append(applyPointSprite).append('\n')
         .append("wireframe=").append(wireframe).append('\n')
         .append("applyWireFrame=").append(applyWireframe).append('\n')
         .append("cullMode=").append(cullMode).append('\n')
         .append("applyCullMode=").append(applyCullMode).append('\n')
         .append("depthWrite=").append(depthWrite).append('\n')
         .append("applyDepthWrite=").append(applyDepthWrite).append('\n')
         .append("depthTest=").append(depthTest).append('\n')
         .append("applyDepthTest=").append(applyDepthTest).append('\n')
         .append("colorWrite=").append(colorWrite).append('\n')
         .append("applyColorWrite=").append(applyColorWrite).append('\n')
         .append("blendMode=").append(blendMode).append('\n')
         .append("applyBlendMode=").append(applyBlendMode).append('\n')
         .append("alphaTest=").append(alphaTest).append('\n')
         .append("applyAlphaTest=").append(applyAlphaTest).append('\n')
         .append("alphaFallOff=").append(alphaFallOff).append('\n')
         .append("applyAlphaFallOff=").append(applyAlphaFallOff).append('\n')
         .append("offsetEnabled=").append(offsetEnabled).append('\n')
         .append("applyPolyOffset=").append(applyPolyOffset).append('\n')
         .append("offsetFactor=").append(offsetFactor).append('\n')
         .append("offsetUnits=").append(offsetUnits).append('\n')
         .append("]")
         .toString();
   }

   @Override
   public Object clone() {
      // Delegates to copy, so clone and copy always return the same kind of shallow copy.
      return this.copy();
   }


}
