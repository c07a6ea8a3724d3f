/*
 * Reload button for its owning DuckGameScreen. A click acts only if no reload is running, no
 * reload warning is showing and the shooter's ammo is below its maximum. It then plays the reload
 * sound and writes the screen's reload fields.
 */
package com.beldevex.duck;

import android.graphics.RectF;

import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;

class ReloadButton extends ClickableSprite {


    final DuckGameScreen owner;

    ReloadButton(DuckGameScreen owner, ImageSprite normalImage, ImageSprite pressedImage,
                 float posX, float posY, RectF hitBounds, boolean hidden) {
        super(normalImage, pressedImage, posX, posY, hitBounds, hidden);
        this.owner = owner;
    }

    @Override
    public void onClick() {

        if (!owner.reloading && !owner.reloadWarned && owner.shooter.getAmmo() < owner.shooter.getMaxAmmo()) {
            GameActivity.playSound(SoundEvent.Reload);

            owner.reloading = true;
            owner.reloadActive = false;
            owner.reloadStart = owner.getElapsedMs();

            // shotCount is the ammo, capped at the reload amount.
            if (owner.shooter.getAmmo() > owner.shooter.getReloadAmount()) {
                owner.shotCount = owner.shooter.getReloadAmount();
            } else {
                owner.shotCount = owner.shooter.getAmmo();
            }

            // The duration shrinks as shotCount nears the maximum. With max 6, shotCount 3 and
            // spread 1000, it is (1 - 0.5) * 1000 = 500. The float cast prevents integer division
            // to 0.
            owner.reloadDuration = (long) ((1 - (owner.shotCount / (float) owner.shooter.getMaxAmmo())) * owner.shooter.getSpread());

            owner.emptyStartTime = -1;
        }
    }
}
