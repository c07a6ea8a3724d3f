/*
 * A button on the results screen that plays the click sound, closes the scene, then switches to
 * scene 1 after a win or scene 2 after a loss. It reads the screen's won flag, so update() must
 * have run first.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;

class MenuButton extends ClickableSprite
{
	final GameOverScreen owner;

	MenuButton(GameOverScreen screen, ImageSprite normal, ImageSprite pressed, float x, float y, RectF active, boolean visible)
	{
		super(normal, pressed, x, y, active, visible);
		this.owner = screen;
	}

	@Override
	public void onClick()
	{
		GameActivity.playSound(SoundEvent.ButtonClick);
		owner.game.closeScene();

		if(owner.won) {
	    	owner.game.switchScene ( 1 );
		} else {
			owner.game.switchScene( 2 );
		}
	}

}
