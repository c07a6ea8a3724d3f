/*
 * Comparison functions for RenderState's stencilFunc and ccwStencilFunc, both defaulting to
 * Always.
 */
package com.beldevex.render2;

public enum CompareFunc {

	Never,
	Equal,
	Less,
	LessOrEqual,
	Greater,
	GreaterOrEqual,
	NotEqual,
	Always

}
