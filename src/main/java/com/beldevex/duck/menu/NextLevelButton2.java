/*
 * Steps the screen's selected slot forward by one, capped at 3. It then refreshes the arrow
 * images, reloads the gun's figures and shows the matching slot button; owned is left unchanged.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.GameActivity;
import com.beldevex.duck.gun.GunManager;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ImageSprite;

class NextLevelButton2 extends ClickableSprite {
	final UpgradeScreen screen;
	
	NextLevelButton2(UpgradeScreen s, ImageSprite i0, ImageSprite i1, float x, float y, RectF area,
			boolean maskColor) {
		
		super(i0, i1, x, y, area, maskColor);
		
		this.screen = s;
		
	}
	
	@Override
	public void onClick() {
		// next level
		screen.selected++;
		// Sound plays only if the slot really moved: from slot 3 the increment gives 4, which
		// fails this test and is clamped back to 3.
		if (screen.selected < 4) {
			// sound
			GameActivity.playSound(SoundEvent.ButtonClick);
		}
		
		// clamp
		if (screen.selected >= 3) {
			screen.selected = 3;
		}
		
		screen.updateButtonImages(screen.selected);
		
		// update upgrade
		screen.upgrade = GunManager.instance.getGun(screen.selected);
		screen.loadUpgrade();
		screen.selectGun(screen.selected);
	}
	
}
