/*
 * Crow sprites come from a fixed pool that initPool fills, and all of them share one clip list and
 * one frame-id table that initClips builds. obtain pulls a Crow from the pool and reset rebinds it
 * to the shared data. recycle returns it to the pool. Until initPool has run, the pool is null and
 * so are the frames that reset loads.
 */
package com.beldevex.duck.actor;

import android.graphics.Rect;

import java.util.ArrayList;

import com.beldevex.engine2.ObjectPool;

public class Crow extends DuckSprite {

	private static int[] frameIds;	
	private static ObjectPool pool;
	private static ArrayList states = new ArrayList();

	private static void initClips() {
		addState("fly", new int[] { 0, 1, 2, 3 }, 100);
		addState("hurt", new int[] { 4, 5, 6 }, 80);
		addState("die", new int[] { 7, 8, 9, 10, 11, 12, 13, 14 }, 100);
		
		// The Crow's own ids sit in positions 0 to 6. Ids 42 to 49 in positions 7 to 14 are common
		// to all species and feed the die clip.
		frameIds = new int[] { 
				14, 15, 16, 17, 18, 19, 20, 42, 43, 44, 45, 46, 47, 48, 49 };
	}

	public static void initPool(int size) {
		Crow[] objs = new Crow[size];
		for (int i=0; i<objs.length; i++)
			objs[i] = new Crow();

		pool= new ObjectPool(objs);			
		initClips();
	}
	
	public static void recycle(Crow c) {
    	pool.recycle(c);
	}

	private static void addState(String name, int[] frames, int delay) {
		AnimClip clip = new AnimClip();
		clip.name = name.intern();
		clip.frames = frames;
		clip.delay = delay;
		
		states.add(clip);
	}
	
	public static Crow obtain() {
		Crow c = (Crow) pool.take();
    	c.reset();		
    	return c;
	}
		
	public static void initAllFrames() {
		DuckSprite[] objs = (DuckSprite[]) pool.getItems();
		
		for (int i=0; i<objs.length; i++)
    		objs[i].initFrames(15, 15);
	}
	
	@Override
	public void initHealth(int level) {
		// Level 10 gives 224 + 700 = 924, doubled to 1848 under hugeBonus.
		maxHealth = 224 + 70 * level;
		if (hugeBonus) maxHealth *= 2f;
		health = maxHealth;
	}
	
	@Override
	public float getSpeed(int level) {
		// At the cap this is 2.0 × 1.521 ≈ 3.04; higher levels add no speed.
		if (level > 150) level = 150;
		return 2.0f * (float) Math.pow(1.0028, level);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		loadFrames(frameIds, true, true, false);
    	frameRect.set(0, 0, (int) spriteWidth, (int) spriteHeight);    	
    	// clips refers to the class-wide list, so every Crow uses the same AnimClip objects.
    	clips = states;		
	}

	@Override
	public Rect getHitBox() {		
		// The integer width is divided before the float conversion. The box spans two thirds of
		// the frame in each axis, centred on posX and posY.
		float fractionW = frameRect.width()/3;
		float fractionH = frameRect.height()/3;
		hitBox.set((int)(posX-fractionW), (int)(posY-fractionH),
				(int)(posX+fractionW), (int)(posY+fractionH));
		
		return hitBox;
	}

	@Override
	public int getType() {
		return 2;
	}
	
}
