package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;
import com.beldevex.util.SaveStorage;

class SoundToggleButton extends ClickableSprite
{
	final OptionsScreen owner;

	SoundToggleButton(OptionsScreen screen, ImageSprite normal, ImageSprite pressed, float x, float y, RectF active, boolean visible)
	{
		super(normal, pressed, x, y, active, visible);
		this.owner = screen;
	}

	@Override
	public void onClick()
	{
		if(owner.soundEnabled) {
			owner.soundEnabled = false;
		} else {
			owner.soundEnabled = true;
		}
		
		// This is written to the music key, which matches the key OptionsScreen reads soundEnabled
		// from.
		SaveStorage.saveMusicEnabled(owner.context, owner.soundEnabled);
		// The stored value is read back rather than copying the local flag, so
		// GameActivity.musicEnabled always matches what was saved.
		GameActivity.musicEnabled = SaveStorage.isMusicEnabled(owner.context);
		GameActivity.playSound ( SoundEvent.ButtonClick );
	}

}
