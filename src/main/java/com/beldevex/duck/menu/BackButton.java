/*
 * Button that plays the click sound, then closes the current scene on the screen's game and
 * switches to scene 1; it keeps its UpgradeScreen only to reach that game.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ImageSprite;

class BackButton extends ClickableSprite {
	final UpgradeScreen screen;
	
	BackButton(UpgradeScreen s, ImageSprite i0, ImageSprite i1, float x, float y, RectF area,
			boolean maskColor) {
		
		super(i0, i1, x, y, area, maskColor);
		
		this.screen = s;
		
	}
	
	@Override
	public void onClick() {
		// leave the screen
		GameActivity.playSound(SoundEvent.ButtonClick);
		screen.game.closeScene();
		screen.game.switchScene(1);
	}
	
}
