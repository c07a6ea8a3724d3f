/*
 * Leaves the screen and starts a level with the owned slot as the shooter, so a browsed but
 * uncommitted slot is ignored.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ImageSprite;

class UpgradeButton extends ClickableSprite {
	final UpgradeScreen screen;
	
	UpgradeButton(UpgradeScreen s, ImageSprite i0, ImageSprite i1, float x, float y, RectF area,
			boolean maskColor) {
		
		super(i0, i1, x, y, area, maskColor);
		
		this.screen = s;
		
	}
	
	@Override
	public void onClick() {
		GameActivity.playSound(SoundEvent.ButtonClick);
		
		// continue with the owned gun
		screen.game.closeScene();
		// owned holds the last slot committed by applySelection or read from storage.
		screen.game.selectShooter(screen.owned);
		screen.game.startLevel();
		
	}
	
}
