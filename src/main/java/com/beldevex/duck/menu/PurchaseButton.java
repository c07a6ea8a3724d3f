/*
 * Tries to buy or upgrade the selected gun against the current score through GunManager, and
 * commits the slot on success. When the score test fails it may leave for scene 5 instead. Every
 * click ends with a reload of the figures.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.duck.gun.GunManager;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ImageSprite;

class PurchaseButton extends ClickableSprite {
	final UpgradeScreen screen;
	
	PurchaseButton(UpgradeScreen s, ImageSprite i0, ImageSprite i1, float x, float y, RectF area,
			boolean maskColor) {
		
		super(i0, i1, x, y, area, maskColor);
		
		this.screen = s;
		
	}
	
	@Override
	public void onClick() {
		// buy upgrade
		if (screen.upgrade.isFree() ) {
			// unlock
			if (screen.upgrade.canUnlock(screen.game3.getScore() ) ) {
				// sound
				GameActivity.playSound(SoundEvent.ButtonClick);
				
				GunManager.instance.buyGun(screen.selected, screen.game3.getScore(), screen.game3.getContext());
				screen.applySelection();
			}
			else {
				// sound
				GameActivity.playSound(SoundEvent.ButtonClick);
				
				// This is the isFree() branch with canUnlock false: any such click leaves for
				// scene 5.
				screen.game.closeScene();
				screen.game.switchScene(5);
			}
		}
		else {
			// upgrade
			if (screen.upgrade.canUpgrade(screen.game3.getScore() ) ) {
				// sound
				GameActivity.playSound(SoundEvent.ButtonClick);
				
				GunManager.instance.upgradeGun(screen.selected, screen.game3.getScore(), screen.game3.getContext() );
				screen.applySelection();
			}
			else {
				// upgrade, unlock or leave?
				if (
					(screen.upgrade.getLevel() < screen.upgrade.getMaxLevel() )
					|| (screen.upgrade.getLevel() >= screen.upgrade.getMaxLevel()
						&& screen.upgrade.getType() == 3)
				) {
					// sound
					GameActivity.playSound(SoundEvent.ButtonClick);
					
					// Reached only when the level is below the maximum, or the gun is type 3; a
					// type 0-2 gun at its maximum, e.g. level 10 of 10, stays put silently.
					screen.game.closeScene();
					screen.game.switchScene(5);
				}
				
			}
			
		}
		
		// Runs on every path, so the shown figures pick up any buy or upgrade just made.
		screen.loadUpgrade();
		
	}
	
}
