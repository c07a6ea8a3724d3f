/*
 * A button on the results screen that plays the click sound and closes the scene. After a win it
 * switches to scene 2; after a loss it calls startLevel on the game. It relies on won having been
 * set by update().
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;

class NextLevelButton extends ClickableSprite
{
	final GameOverScreen owner;

	NextLevelButton(GameOverScreen screen, ImageSprite normal, ImageSprite pressed, float x, float y, RectF active, boolean visible)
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
	    	owner.game.switchScene ( 2 );
		} else {
			owner.game.startLevel();
		}
	}

}
