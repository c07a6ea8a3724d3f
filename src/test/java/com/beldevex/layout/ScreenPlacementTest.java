/*
 * ScreenSize.isSupported sets ScreenSize.current, which ScreenPlacement then scales by, so the
 * first test calls it before building the placement. A spec at the default size is rescaled by the
 * smaller axis ratio and keeps its share of the free room.
 */
package com.beldevex.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScreenPlacementTest {

	@Test
	public void specRescalesByTheSmallerRatioAndKeepsItsShareOfTheRoom() {
		assertTrue(ScreenSize.isSupported(1280, 720, true));
		ScreenPlacement placed = new ScreenPlacement(new LayoutSpec(ScreenSize.DEFAULT_SIZE, 350, -1, 100, 40));
		// The smaller ratio is min(1280 / 800, 720 / 480) = 1.5, so width 100 becomes 150 and
		// height 40 becomes 60.
		assertEquals(150, placed.getWidth());
		// 350 of the free 700 px (800 - 100) is half of it, and half of 1280 - 150 is 565.
		assertEquals(565, placed.getPositionOnAxis(false));
		// A -1 position centres the spec on the other axis.
		assertEquals((720 - 60) / 2, placed.getPositionOnOtherAxis(false));
	}

	@Test
	public void sizesAreEqualInEitherOrientation() {
		ScreenSize.isSupported(800, 480, true);
		// 800x480 matches the default size.
		assertEquals(ScreenSize.DEFAULT_SIZE, ScreenSize.current);
	}
}
