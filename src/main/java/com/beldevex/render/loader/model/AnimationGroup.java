/*
 * Key frames read for one mesh node, tagged with that node's id.
 */
package com.beldevex.render.loader.model;

import java.util.ArrayList;

public class AnimationGroup {

	public long ownerId;
	public ArrayList frames;
	
	public AnimationGroup() {
		
		
		this.frames = new ArrayList();
	}
}
