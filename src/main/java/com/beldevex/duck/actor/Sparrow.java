/*
 * Sparrows are pooled objects. initPool allocates them and builds the static clip list and
 * frame-id table, which every Sparrow shares. obtain takes a Sparrow and resets it onto the shared
 * frames and clips, and recycle returns it to the pool. Any static call other than initPool fails
 * on the null pool until initPool has run.
 */
package com.beldevex.duck.actor;

import android.graphics.Rect;

import java.util.ArrayList;

import com.beldevex.engine2.ObjectPool;

public class Sparrow extends DuckSprite {

	private static int[] frameIds;	
	private static ObjectPool pool;
	private static ArrayList states = new ArrayList();

	private static void initClips() {
		addState("fly", new int[] { 0, 1, 2, 3 }, 100);
		addState("hurt", new int[] { 4, 5, 6 }, 80);
		addState("die", new int[] { 7, 8, 9, 10, 11, 12, 13, 14 }, 100);
		
		// Ids 0 to 6 are the Sparrow's own frames; 42 to 49 are the shared frames that the die
		// clip indexes through positions 7 to 14.
		frameIds = new int[] { 
				0, 1, 2, 3, 4, 5, 6, 42, 43, 44, 45, 46, 47, 48, 49 };
	}
	
	public static void initPool(int size) {
    	Sparrow[] objs = new Sparrow[size];
    	for (int i=0; i<objs.length; i++)
    		objs[i] = new Sparrow();
    	    	    	
    	pool= new ObjectPool(objs);
    	initClips();
    }

    public static void recycle(Sparrow s) {
    	pool.recycle(s);
    }    
	
	private static void addState(String name, int[] frames, int delay) {
		AnimClip clip = new AnimClip();
		clip.name = name.intern();
		clip.frames = frames;
		clip.delay = delay;
		
		states.add(clip);
	}
	
	public static Sparrow obtain() {
		Sparrow s = (Sparrow) pool.take();
    	s.reset();		
    	return s;
	}
	
	public static void initAllFrames() {
		DuckSprite[] objs = (DuckSprite[]) pool.getItems();
		
		for (int i=0; i<objs.length; i++)
    		objs[i].initFrames(15, 15);
	}
	
	@Override
	public void initHealth(int level) {
		// At level 10 this gives 78 + 250 = 328, or 656 when hugeBonus doubles it.
		maxHealth = 78 + 25 * level;
		if (hugeBonus) maxHealth *= 2f;
		health = maxHealth;
	}
	
	@Override
	public float getSpeed(int level) {
		// Same curve as the Crow: about 3.04 at the level-150 cap.
		if (level > 150) level = 150;		
		return 2.0f * (float) Math.pow(1.0028, level);
	}
	
	@Override
	protected void reset() {
		super.reset();
			    	
    	loadFrames(frameIds, true, true, false);
    	frameRect.set(0, 0, (int) spriteWidth, (int) spriteHeight);    	
    	clips = states;
    }

	@Override
	public Rect getHitBox() {		
		// Both fractions come from integer division, so a 32-wide frame yields 10, not 10.67.
		float fractionW = frameRect.width()/3;
		float fractionH = frameRect.height()/3;
		hitBox.set((int)(posX-fractionW), (int)(posY-fractionH),
				(int)(posX+fractionW), (int)(posY+fractionH));
		
		return hitBox;
	}

	@Override
	public int getType() {
		return 0;
	}
	
}
