/*
 * Button shown for the selected gun slot; a click commits the browsed slot, but only when it
 * differs from owned and the gun's isFree() is false.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ImageSprite;

class LevelButton extends ClickableSprite {
	final UpgradeScreen screen;
	
	LevelButton(UpgradeScreen s, ImageSprite i0, ImageSprite i1, float x, float y, RectF area,
			boolean maskColor) {
		
		super(i0, i1, x, y, area, maskColor);
		
		this.screen = s;
		
	}
	
	@Override
	public void onClick() {
		// select the level when clicked
		if ( (screen.owned != screen.selected) && !screen.upgrade.isFree() ) {
			// sound
			GameActivity.playSound(SoundEvent.ButtonClick);
			
			// applySelection sets owned to selected and saves it, so the guard above then fails
			// and repeated clicks do nothing.
			screen.applySelection();
		}
		
	}
	
}
