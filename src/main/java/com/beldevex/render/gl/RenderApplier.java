package com.beldevex.render.gl;

/**
 * Applies render operations to a platform specific
 * rendering endpoint, generally OpenGL.
 */
public interface RenderApplier {
}
