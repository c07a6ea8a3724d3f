/*
 * Uses one stub DuckSprite for 100 rounds. Each round obtains a WaveDuck from the pool, in turn
 * plain, reversed or bounced, attaches it, and checks that a 0.01 step moves y by less than 0.5.
 * The WaveDuck is then recycled.
 */
package com.beldevex.duck.curve;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.beldevex.duck.actor.DuckSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaveDuckTest {

	@Test
	public void ducksStartOnTheirWave() {
		// The stub fixes speed at 2 and type at 0, and initHealth does nothing.
		DuckSprite duck = new DuckSprite() {
			public void initHealth(int level) {}
			public float getSpeed(int level) { return 2; }
			public Rect getHitBox() { return hitBox; }
			public int getType() { return 0; }
		};
		// Plain, reversed (another frequency) and bounced ducks in turn, twice round the pool of 50,
		// so each motion is first fresh and then reused after another kind: a first short step
		// moves the duck along its wave, with no jump.
		for (int i = 0; i < 100; i++) {
			// i % 3 picks the kind: 0 plain, 1 reversed, 2 bounced. For example, i = 5 gives a
			// bounced duck.
			WaveDuck wave = i % 3 == 2 ? WaveDuck.obtainBounced(duck, 10, false, true)
					: WaveDuck.obtain(duck, 10, i % 3 == 1);
			duck.setMover(wave);
			float y = wave.getPosY();
			wave.update(0.01f);
			assertEquals("duck " + i, y, wave.getPosY(), 0.5f);
			// Recycling each one lets later rounds reuse motions that were last used by another
			// kind.
			WaveDuck.recycle(wave);
		}
	}
}
