/*
 * Holds a background and a list of ClickableSprites and runs them through one touch: findButton on
 * touch down, pressButton on moves and releaseButton on touch up, with each button keeping its
 * pressed state between calls. draw paints the background at the origin, then paints the buttons
 * with the canvas shifted by the origin.
 */
package com.beldevex.duck.menu;

import java.util.ArrayList;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ImageSprite;

/**
 * Base of the menu scenes. The background is drawn at the origin, and the buttons and touches use
 * coordinates relative to it: DuckGameScreen subtracts originX and originY before passing a touch.
 */
public class Scene {
	public boolean visible;
	public float originX;
	public float originY;

	protected DuckGameScreen game;
	protected ImageSprite background;
	protected ArrayList<ClickableSprite> buttons = new ArrayList<ClickableSprite>();

	public Scene(DuckGameScreen game, float x, float y) {
		this.game = game;
		originX = x;
		originY = y;
	}

	/**
	 * Called by switchScene each time the scene is shown.
	 */
	public void update() {
	}

	public void draw(GLCanvas canvas) {
		canvas.drawRenderable(background, originX, originY, null);

		// buttons are placed relative to the origin
		canvas.translate(originX, originY);
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).draw(canvas);
		}
		// Shifting back lets later drawing, such as the icons subclasses add, use screen
		// coordinates again.
		canvas.translate(-originX, -originY);
	}

	/**
	 * Touch down: presses the button under the touch. Returns true if there is one.
	 */
	public boolean findButton(float x, float y) {
		ClickableSprite hit = null;
		for (int i = 0; i < buttons.size(); i++) {
			ClickableSprite b = buttons.get(i);
			// a new touch starts over, so nothing stays pressed from an earlier one
			b.release();
			// Only the first button in list order that contains the point is pressed, so where
			// buttons overlap the earlier one wins.
			if (hit == null && b.hitTest(x, y)) {
				hit = b;
			}
		}
		if (hit != null) {
			hit.press();
			return true;
		}
		return false;
	}

	/**
	 * Touch move: a pressed button the touch has left is released without a click. Returns true
	 * while the touch is over a button.
	 */
	public boolean pressButton(float x, float y) {
		boolean over = false;
		for (int i = 0; i < buttons.size(); i++) {
			ClickableSprite b = buttons.get(i);
			// A button the touch moves onto is not pressed here; only findButton presses.
			if (b.hitTest(x, y)) {
				over = true;
			} else if (b.pressed) {
				b.release();
			}
		}
		return over;
	}

	/**
	 * Touch up: the pressed button is clicked only if the touch is released over it. Every button
	 * ends released.
	 */
	public boolean releaseButton(float x, float y) {
		ClickableSprite clicked = null;
		for (int i = 0; i < buttons.size(); i++) {
			ClickableSprite b = buttons.get(i);
			if (b.pressed && clicked == null && b.hitTest(x, y)) {
				clicked = b;
			}
			// Every button is released before onClick runs, so a click that closes or swaps the
			// scene leaves no button pressed.
			b.release();
		}
		if (clicked != null) {
			clicked.onClick();
			return true;
		}
		return false;
	}
}
