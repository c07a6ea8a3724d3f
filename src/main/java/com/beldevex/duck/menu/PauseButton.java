/*
 * Forwards every click of a pause-menu button to the MenuScreen given at construction, which picks
 * the action from the index.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.sprite.ImageSprite;

/**
 * Passes every click to the owning MenuScreen with this button's index, so one handler serves all
 * buttons.
 */
class PauseButton extends ClickableSprite
{
	final MenuScreen owner;

	PauseButton(MenuScreen screen, ImageSprite normal, ImageSprite pressed, float x, float y, RectF active, boolean visible, int tag)
	{
		super(normal, pressed, x, y, active, visible, tag);
		this.owner = screen;
	}

	@Override
	public void onClick()
	{
		owner.buttonPressed(index);
	}

}
