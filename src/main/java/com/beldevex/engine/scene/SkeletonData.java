/*
 * Group of bone timelines with playback fields; addTimeline points each timeline's owner back here
 * before adding it to children.
 */
package com.beldevex.engine.scene;

import java.util.ArrayList;

public class SkeletonData {
	public ArrayList children = new ArrayList();
	
	private ArrayList events = new ArrayList();
	private int lastIndex = -1;
	private boolean finished = false;
	protected boolean active = true;
	private float timeScale = 1f;
	protected long startTime = 0;
	protected long duration = 0;
	
	public void addTimeline(BoneAnimation timeline) {
		timeline.owner = this;
		children.add(timeline);
	}
}
