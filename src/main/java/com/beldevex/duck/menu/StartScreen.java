/*
 * Shows the help image centred on an 800 by 480 cover and consumes every touch. A tap whose touch
 * down happened on this scene plays the click, closes the scene and switches to scene 1.
 */
package com.beldevex.duck.menu;

import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameActivity;
import com.beldevex.render.GLCanvas;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ImageSprite;

/**
 * Help shown over the cover. A tap anywhere, like Back, returns to scene 1.
 */
public class StartScreen extends Scene {
	private ImageSprite helpImage;

	/** Set on touch down, so only a whole tap on this scene leaves it. */
	private boolean touched;

	public StartScreen(DuckGameScreen game, float x, float y) {
		super(game, x, y);

		background = this.game.getSprite(78, false);
		helpImage = this.game.getSprite(179, false);
	}

	/**
	 * Forgets a touch begun before the scene was left.
	 */
	public void reset() {
		touched = false;
	}

	@Override
	public void draw(GLCanvas canvas) {
		// The background comes first. The help image then goes at the origin plus half the free
		// space, so an image 400 wide sits 200 in.
		super.draw(canvas);

		// help in the middle of the cover
		canvas.drawRenderable(helpImage, originX + (800 - helpImage.getWidth()) / 2,
				originY + (480 - helpImage.getHeight()) / 2, null);
	}

	@Override
	public boolean findButton(float x, float y) {
		touched = true;
		return true;
	}

	@Override
	public boolean pressButton(float x, float y) {
		return true;
	}

	@Override
	public boolean releaseButton(float x, float y) {
		// A release whose touch down happened before this scene was shown is ignored.
		if (touched) {
			GameActivity.playSound(SoundEvent.ButtonClick);
			game.closeScene();
			game.switchScene(1);
			reset();
		}
		return true;
	}
}
