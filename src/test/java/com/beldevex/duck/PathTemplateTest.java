/*
 * Checks each spline route's arc-length table after the game has built all eight routes, then
 * again after the activity is destroyed and the game is launched anew in the same process, where
 * static route data such as PathTemplate.routes carries over. For each route, the table's total
 * must be at least the straight-line length through its waypoints and less than 1.5 times that.
 * Walking the table in steps of 5 must also give back the stored total within 1%.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.beldevex.duck.curve.ArcLengthTable;
import com.beldevex.duck.curve.CurvePoint;
import com.beldevex.duck.curve.SplinePath;
import com.beldevex.util.PathPoint;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class PathTemplateTest {

	@Test
	public void routesKeepTheirLengthAfterTheOthersAreBuilt() {
		// The routes as the running game built them, one path per route 1 to 8; then again after
		// the game is left with Back and launched anew in the same process.
		GameRun run = new GameRun();
		checkRoutes();
		run.controller.pause().stop().destroy();
		new GameRun();
		checkRoutes();
	}

	private static void checkRoutes() {
		// Entry i - 1 of paths is route i, so routes[0] is never checked here.
		ArrayList paths = ReflectionHelpers.getField(DuckGameScreen.instance, "paths");
		assertEquals(8, paths.size());
		for (int i = 1; i < 9; i++) {
			ArcLengthTable table = ((SplinePath) paths.get(i - 1)).getLengthTable();
			float total = table.getTotalLength();
			// A smooth route through the waypoints is at least as long as the straight lines
			// between them, and not much longer.
			float through = 0;
			ArrayList waypoints = PathTemplate.routes[i].waypoints;
			for (int j = 1; j < waypoints.size(); j++) {
				PathPoint a = (PathPoint) waypoints.get(j - 1);
				PathPoint b = (PathPoint) waypoints.get(j);
				through += (float) Math.hypot(b.x - a.x, b.y - a.y);
			}
			assertTrue("route " + i + ": " + total, total >= through && total < 1.5f * through);
			// Walking the route now gives the length measured when it was built.
			assertEquals("route " + i, total, walk(table), total * 0.01f);
		}
	}

	private static float walk(ArcLengthTable table) {
		float length = 0;
		CurvePoint prev = table.pointAt(0, 0);
		// Samples are taken every 5 units from 0; the stretch past the last multiple of 5 is not
		// walked, and the 1% tolerance absorbs it.
		for (float d = 5; d <= table.getTotalLength(); d += 5) {
			CurvePoint next = table.pointAt(d, 0);
			length += (float) Math.hypot(next.x - prev.x, next.y - prev.y);
			// Each point is recycled once its successor is taken, and the last one after the loop.
			CurvePoint.recycle(prev);
			prev = next;
		}
		CurvePoint.recycle(prev);
		return length;
	}
}
