/*
 * Checks that Clock.tick measures the time since the previous tick and that resume leaves a paused
 * gap uncounted.
 */
package com.beldevex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClockTest {

	/**
	 * An empty anonymous subclass is enough to get a Clock.
	 */
	private final Clock clock = new Clock() {};

	@Test
	public void tickMeasuresTimeSinceLastTick() throws InterruptedException {
		clock.tick();
		assertEquals(0, clock.getElapsed().getMillis());
		Thread.sleep(60);
		clock.tick();
		// After a 60 ms sleep, 50 ms leaves room for timer granularity.
		assertTrue(clock.getElapsed().getMillis() >= 50);
	}

	@Test
	public void resumeLeavesTheGapUncounted() throws InterruptedException {
		clock.tick();
		Thread.sleep(200);
		clock.resume();
		clock.tick();
		// The gap was 200 ms, so a value under 150 shows it was left out.
		assertTrue(clock.getElapsed().getMillis() < 150);
	}
}
