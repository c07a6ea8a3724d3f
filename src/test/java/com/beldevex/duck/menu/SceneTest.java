/*
 * Checks Scene's press rule with two 100x50 CountingButtons, one at x 0 and one at x 200.
 * findButton is the press, pressButton a move and releaseButton the release. A click counts only
 * when the release lands on the same visible button that is still pressed.
 */
package com.beldevex.duck.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.beldevex.duck.ClickableSprite;

@RunWith(RobolectricTestRunner.class)
// a plain application: the scene needs nothing of the game's
@Config(application = Application.class)
public class SceneTest {

	/**
	 * Counts its onClick calls.
	 */
	static class CountingButton extends ClickableSprite {
		int clicks;

		CountingButton(float x, float y) {
			// The rectangle gives each button a 100x50 area from its x, y. Button a covers x 0 to
			// 100 and b covers x 200 to 300.
			super(null, null, x, y, new RectF(0, 0, 100, 50), false);
		}

		@Override
		public void onClick() {
			clicks++;
		}
	}

	@Test
	public void clicksOnlyWhenReleasedOverThePressedButton() {
		Scene scene = new Scene(null, 0, 0);
		CountingButton a = new CountingButton(0, 0);
		CountingButton b = new CountingButton(200, 0);
		scene.buttons.add(a);
		scene.buttons.add(b);

		// pressed on a, released on b: nothing
		assertTrue(scene.findButton(10, 10));
		assertTrue(a.pressed);
		assertFalse(scene.releaseButton(210, 10));
		assertEquals(0, a.clicks);
		assertEquals(0, b.clicks);
		// A release elsewhere also clears a's pressed state.
		assertFalse(a.pressed);

		// pressed on empty space, released on a: nothing
		assertFalse(scene.findButton(150, 10));
		assertFalse(scene.releaseButton(10, 10));
		assertEquals(0, a.clicks);

		// pressed on a, moved a little, released on a: one click of a
		scene.findButton(10, 10);
		assertTrue(scene.pressButton(40, 20));
		assertTrue(scene.releaseButton(50, 20));
		assertEquals(1, a.clicks);
		assertEquals(0, b.clicks);

		// pressed on a, dragged off and back: the press is lost
		scene.findButton(10, 10);
		// A move off a returns false and drops the press. Moving back onto a does not restore it.
		assertFalse(scene.pressButton(150, 10));
		scene.pressButton(10, 10);
		assertFalse(scene.releaseButton(10, 10));
		assertEquals(1, a.clicks);

		// a hidden button is not clicked
		a.visible = false;
		assertFalse(scene.findButton(10, 10));
		assertFalse(scene.releaseButton(10, 10));
		assertEquals(1, a.clicks);
	}
}
