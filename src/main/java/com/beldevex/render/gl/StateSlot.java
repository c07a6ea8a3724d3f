/*
 * Per-unit record whose dirty flag marks a texture matrix loaded by setTextureMatrix and not yet
 * reset.
 */
package com.beldevex.render.gl;

public class StateSlot {

    public boolean dirty;
    final GlState owner;

    public StateSlot( GlState glState ) {
        owner = glState;
    }
}
