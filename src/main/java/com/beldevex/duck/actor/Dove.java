/*
 * Dove sprites live in a pool that initPool creates. A single static clip list and frame-id table
 * serve every Dove. obtain takes one from the pool and resets it so that it points at those shared
 * frames and clips. Because reset reads frameIds, initPool has to run first, as it sets both the
 * pool and frameIds.
 */
package com.beldevex.duck.actor;

import android.graphics.Rect;

import java.util.ArrayList;

import com.beldevex.engine2.ObjectPool;

public class Dove extends DuckSprite {

	private static int[] frameIds;	
	private static ObjectPool pool;
	private static ArrayList states = new ArrayList();

	private static void initClips() {
		addState("fly", new int[] { 0, 1, 2, 3 }, 100);
		addState("hurt", new int[] { 4, 5, 6 }, 80);
		addState("die", new int[] { 7, 8, 9, 10, 11, 12, 13, 14 }, 100);
		
		// Ids 28 to 34 are specific to the Dove; the trailing 42 to 49 repeat across species and
		// line up with the die clip's numbers 7 to 14.
		frameIds = new int[] { 
				28, 29, 30, 31, 32, 33, 34, 42, 43, 44, 45, 46, 47, 48, 49 };
	}

	public static void initPool(int size) {
		Dove[] objs = new Dove[size];
		for (int i=0; i<objs.length; i++)
			objs[i] = new Dove();

		pool= new ObjectPool(objs);			
		initClips();
	}
	
	public static void recycle(Dove d) {
    	// Hands d back so a later obtain can take it again.
    	pool.recycle(d);
	}

	private static void addState(String name, int[] frames, int delay) {
		AnimClip clip = new AnimClip();
		// Interning makes equal clip names across all species share one String instance.
		clip.name = name.intern();
		clip.frames = frames;
		clip.delay = delay;
		
		states.add(clip);
	}
	
	public static Dove obtain() {
		Dove d = (Dove) pool.take();
    	d.reset();		
    	return d;
	}
		
	public static void initAllFrames() {
		DuckSprite[] objs = (DuckSprite[]) pool.getItems();
		
		for (int i=0; i<objs.length; i++)
    		objs[i].initFrames(15, 15);
	}
	
	@Override
	public void initHealth(int level) {
		// Level 10 yields 80 + 250 = 330, or 660 when hugeBonus is set.
		maxHealth = 80 + 25 * level;
		if (hugeBonus) maxHealth *= 2f;
		health = maxHealth;
	}
	
	@Override
	public float getSpeed(int level) {
		if (level > 150) level = 150;
		// Capped at level 150, this gives 3.0 × 1.350 ≈ 4.05, the highest cap speed among these
		// species.
		return 3.0f * (float) Math.pow(1.0020, level);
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
		// A frame 48 high gives 16 here, so the box runs from posY−16 to posY+16.
		float fractionW = frameRect.width()/3;
		float fractionH = frameRect.height()/3;
		hitBox.set((int)(posX-fractionW), (int)(posY-fractionH),
				(int)(posX+fractionW), (int)(posY+fractionH));
		
		return hitBox;
	}

	@Override
	public int getType() {
		return 4;
	}
	
}
