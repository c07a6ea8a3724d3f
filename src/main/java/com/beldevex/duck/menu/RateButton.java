/*
 * A results-screen button that, when clicked, plays the click sound and asks Android to open a
 * fixed web address through an ACTION_VIEW intent on the activity of the owning screen's game.
 */
package com.beldevex.duck.menu;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;

class RateButton extends ClickableSprite
{
	final GameOverScreen owner;

	RateButton(GameOverScreen screen, ImageSprite normal, ImageSprite pressed, float x, float y, RectF active, boolean visible)
	{
		super(normal, pressed, x, y, active, visible);
		this.owner = screen;
	}

	@Override
	public void onClick()
	{
		GameActivity.playSound (SoundEvent.ButtonClick );

		// startActivity can throw, for example ActivityNotFoundException when nothing handles the
		// intent; catching Throwable keeps the tap from crashing the game.
		try
		{
            owner.game.getActivity().startActivity(
            				new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/developer?id=Example+Studio" ) ) );
		} catch ( Throwable t )
		{
			// A failed launch only prints the stack trace.
			t.printStackTrace();
		}
	}

}
