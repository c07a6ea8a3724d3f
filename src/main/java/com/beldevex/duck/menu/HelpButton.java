/*
 * A button that plays the click sound, closes the current scene and switches the options screen's
 * game to scene 6.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;

class HelpButton extends ClickableSprite
{
	final OptionsScreen owner;

	HelpButton(OptionsScreen screen, ImageSprite normal, ImageSprite pressed, float x, float y, RectF active, boolean visible)
	{
		super(normal, pressed, x, y, active, visible);
		this.owner = screen;
	}

	@Override
	public void onClick()
	{
		GameActivity.playSound(SoundEvent.ButtonClick);
		// The current scene is closed before the switch.
		owner.game.closeScene();
    	owner.game.switchScene ( 6 );
	}

}
