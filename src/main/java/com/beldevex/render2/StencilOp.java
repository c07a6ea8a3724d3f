package com.beldevex.render2;

/**
 * Stencil operations held in RenderState's stencil fields; every one defaults to Keep.
 */
public enum StencilOp {

	Keep,
	Zero,
	Replace,
	Increment,
	IncrementWrap,
	Decrement,
	DecrementWrap,
	Invert

}
