package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;
import com.beldevex.util.SaveStorage;

class MusicToggleButton extends ClickableSprite
{
	final OptionsScreen owner;

	MusicToggleButton(OptionsScreen screen, ImageSprite normal, ImageSprite pressed, float x, float y, RectF active, boolean visible)
	{
		super(normal, pressed, x, y, active, visible);
		this.owner = screen;
	}

	@Override
	public void onClick()
	{
		if(owner.musicEnabled) {
			owner.musicEnabled = false;
		} else {
			owner.musicEnabled = true;
		}
		
		// This is written to the sound key, which matches the key OptionsScreen reads musicEnabled
		// from.
		SaveStorage.saveSoundEnabled(owner.context, owner.musicEnabled);
		// The stored value is read back rather than copying the local flag, so
		// GameActivity.soundEnabled always matches what was saved.
		GameActivity.soundEnabled = SaveStorage.isSoundEnabled(owner.context);
		GameActivity.playSound ( SoundEvent.ButtonClick );
	}

}
