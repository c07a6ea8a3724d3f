/*
 * Blend modes a RenderState can hold; RenderScene starts with PremultAlpha.
 */
package com.beldevex.render2;

public enum BlendMode {

	Off,
	Additive,
	PremultAlpha,
	AlphaAdditive,
	Color,
	Alpha,
	Modulate,
	ModulateX2

}
