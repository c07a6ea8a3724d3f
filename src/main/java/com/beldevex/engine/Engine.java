/*
 * Static holders for engine-wide services: clock, a Sized, resources, file streams, GL context and
 * render applier. Each is readable anywhere once it has been assigned.
 */
package com.beldevex.engine;

import com.beldevex.files.FileStreams;
import com.beldevex.render.gl.RenderApplier;
import com.beldevex.resource.ResourceManager;

import javax.microedition.khronos.opengles.GL10;

public class Engine {
	public static Clock clock;
	public static Sized sized;
	public static ResourceManager resourceManager;
	public static FileStreams fileStreams;
	public static GL10 gl;
	public static RenderApplier renderApplier;

}
