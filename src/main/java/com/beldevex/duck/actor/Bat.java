/*
 * Bat sprites come from a fixed pool, and every Bat shares one list of animation clips and one
 * frame-id table, both built by initPool. obtain takes a pooled Bat and resets it onto those
 * shared frames and clips, and recycle hands it back to the pool. initPool must run before obtain,
 * recycle or initAllFrames, because the pool and frameIds stay null until it does.
 */
package com.beldevex.duck.actor;

import android.graphics.Rect;

import java.util.ArrayList;

import com.beldevex.engine2.ObjectPool;

public class Bat extends DuckSprite {

	private static int[] frameIds;		
	private static ObjectPool pool;
	private static ArrayList states = new ArrayList();

	private static void initClips() {
		addState("fly", new int[] { 0, 1, 2, 3 }, 100);
		addState("hurt", new int[] { 4, 5, 6 }, 80);
		addState("die", new int[] { 7, 8, 9, 10, 11, 12, 13, 14 }, 100);
		
		// Positions 0 to 6 hold the Bat's own ids. The last eight ids, 42 to 49, are the same in
		// every species, and the die clip's numbers 7 to 14 point at those positions.
		frameIds = new int[] { 
				21, 22, 23, 24, 25, 26, 27, 42, 43, 44, 45, 46, 47, 48, 49 };
	}

	public static void initPool(int size) {
		Bat[] objs = new Bat[size];
		for (int i=0; i<objs.length; i++)
			objs[i] = new Bat();

		pool= new ObjectPool(objs);			
		initClips();
	}
	
	public static void recycle(Bat b) {
    	pool.recycle(b);
	}

	private static void addState(String name, int[] frames, int delay) {
		AnimClip clip = new AnimClip();
		clip.name = name.intern();
		clip.frames = frames;
		clip.delay = delay;
		
		states.add(clip);
	}
	
	public static Bat obtain() {
		Bat b = (Bat) pool.take();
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
		// At level 10 this gives 144 + 450 = 594, or 1188 when hugeBonus is set.
		maxHealth = 144 + level * 45;
		if (hugeBonus) maxHealth *= 2f;
		health = maxHealth;
	}
	
	@Override
	public float getSpeed(int level) {
		// With the level capped at 150, the top speed stays near 2.5 × 1.411 ≈ 3.53.
		if (level > 150) level = 150;
		return 2.5f * (float) Math.pow(1.0023, level);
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
		// Rect.width() returns an int, so this is integer division: a 64-wide frame gives 21,
		// which makes a box 42 wide centred on posX.
		float fractionW = frameRect.width()/3;
		float fractionH = frameRect.height()/3;
		hitBox.set((int)(posX-fractionW), (int)(posY-fractionH),
				(int)(posX+fractionW), (int)(posY+fractionH));
		
		return hitBox;
	}

	@Override
	public int getType() {
		return 3;
	}
	
}
