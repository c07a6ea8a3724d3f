/*
 * Clickable sprite that plays the button-click sound and then pauses its owning DuckGameScreen
 * when clicked; it gets drawing, hit testing and press state from ClickableSprite.
 */
package com.beldevex.duck;

import android.graphics.RectF;

import com.beldevex.sprite.ImageSprite;
import com.beldevex.sound.SoundEvent;

class ClickButton extends ClickableSprite {


    final DuckGameScreen owner;

    ClickButton(DuckGameScreen owner, ImageSprite normalImage, ImageSprite pressedImage,
                float posX, float posY, RectF hitBounds, boolean hidden) {
        super(normalImage, pressedImage, posX, posY, hitBounds, hidden);
        this.owner = owner;
    }

    @Override
    public void onClick() {
        GameActivity.playSound(SoundEvent.ButtonClick);
        owner.pause();
    }
}
