/*
 * Hawks are drawn from an object pool built by initPool. Their animation clips and frame ids are
 * static, so every Hawk shares them. obtain takes a Hawk from the pool and reset reattaches it to
 * the shared frames, and recycle gives it back. The pool, clips and frameIds exist only after
 * initPool, so initPool must come before the other static calls.
 */
package com.beldevex.duck.actor;

import android.graphics.Rect;

import java.util.ArrayList;

import com.beldevex.engine2.ObjectPool;

public class Hawk extends DuckSprite {
	
	private static int[] frameIds;		
	private static ObjectPool pool;
	private static ArrayList states = new ArrayList();
	
	private static void initClips() {
		addState("fly", new int[] { 0, 1, 2, 3 }, 100);
		addState("hurt", new int[] { 4, 5, 6 }, 80);
		addState("die", new int[] { 7, 8, 9, 10, 11, 12, 13, 14 }, 100);
		
		// The Hawk's ids 35 to 41 run straight into the shared ids 42 to 49, which the die clip
		// reaches through positions 7 to 14.
		frameIds = new int[] { 
				35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49 };
	}
	
    public static void initPool(int size) {
    	Hawk[] objs = new Hawk[size];
    	for (int i=0; i<objs.length; i++)
    		objs[i] = new Hawk();
    	    	    	
    	pool= new ObjectPool(objs);
    	initClips();
    }
    
    public static void recycle(Hawk b) {
    	pool.recycle(b);
    }
	
	private static void addState(String name, int[] frames, int delay) {
		AnimClip clip = new AnimClip();
		clip.name = name.intern();
		clip.frames = frames;
		clip.delay = delay;
		
		states.add(clip);
	}
	
	public static Hawk obtain() {
		Hawk b = (Hawk) pool.take();
		// reset runs on every take, so a recycled Hawk is rebound to frameIds and states before it
		// is reused.
		b.reset();		
		return b;
	}
	
	public static void initAllFrames() {
		DuckSprite[] objs = (DuckSprite[]) pool.getItems();
		
		for (int i=0; i<objs.length; i++)
    		objs[i].initFrames(15, 15);
	}
	
	@Override
	public void initHealth(int level) {
		// Level 10 gives 256 + 800 = 1056, or 2112 with hugeBonus.
		maxHealth = 256 + level * 80;
		if (hugeBonus) maxHealth *= 2f;
		health = maxHealth;
	}
	
	@Override
	public float getSpeed(int level) {
		// This has the slowest base speed but the fastest growth per level: at the cap it reaches
		// 1.5 × 1.664 ≈ 2.50.
		if (level > 150) level = 150;		
		return 1.5f * (float) Math.pow(1.0034, level);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		loadFrames(frameIds, true, true, false);
    	frameRect.set(0, 0, (int) spriteWidth, (int) spriteHeight);    	
    	clips = states;
    }

	@Override
	public Rect getHitBox() {		
		// For a 60-wide frame, integer division gives 20, so the box spans posX−20 to posX+20.
		float fractionW = frameRect.width()/3;
		float fractionH = frameRect.height()/3;
		hitBox.set((int)(posX-fractionW), (int)(posY-fractionH),
				(int)(posX+fractionW), (int)(posY+fractionH));
		
		return hitBox;
	}

	@Override
	public int getType() {
		return 5;
	}
	
}
