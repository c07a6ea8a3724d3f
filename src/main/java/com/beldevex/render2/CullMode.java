/*
 * Face culling choices for RenderState; default is Back, and NO_CULL uses Off.
 */
package com.beldevex.render2;

public enum CullMode {

	Off,
	Front,
	Back,
	FrontAndBack

}
