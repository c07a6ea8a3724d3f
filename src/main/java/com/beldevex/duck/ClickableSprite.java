/*
 * Base for on-screen buttons. It holds a normal image, a pressed image, an optional alternate
 * image and an optional overlay drawn centred on top, and draws whichever image matches its state
 * at (posX, posY). Touches are tested against hitBounds in the sprite's own local coordinates.
 * Callers drive it through press and release, which both clear clickConsumed, and invoke the
 * subclass's onClick. visible gates both drawing and hit testing, while hidden only suppresses
 * drawing.
 */
package com.beldevex.duck;

import android.graphics.RectF;

import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ImageSprite;

public abstract class ClickableSprite {
    public ImageSprite normalImage;
    public ImageSprite pressedImage;
    protected ImageSprite altImage;
    protected ImageSprite overlayImage;
    protected float posX;
    protected float posY;
    protected RectF hitBounds;
    public boolean pressed;
    public boolean clickConsumed;
    public boolean useAltImage;
    private boolean drawOverlay = true;
    private boolean hidden;
    public float elapsed;
    public int index;
    public boolean locked;
    public boolean visible;

    public ClickableSprite(ImageSprite normalImage, ImageSprite pressedImage, float posX,
                           float posY, RectF hitBounds, boolean hidden) {
        super();
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
        this.posX = posX;
        this.posY = posY;
        this.hitBounds = hitBounds;
        this.hidden = hidden;
        pressed = false;
        clickConsumed = false;
        // A null hitBounds defaults to the normal image's size at the local origin, so normalImage
        // must not be null here; a 64x32 image gives RectF(0, 0, 64, 32).
        if (this.hitBounds == null)
            this.hitBounds = new RectF(0, 0, this.normalImage.getWidth(), this.normalImage.getHeight());

        elapsed = 0;
        locked = false;
        visible = true;
    }

    public ClickableSprite(ImageSprite normalImage, ImageSprite pressedImage,
                           float posX, float posY, RectF hitBounds, boolean hidden, int index) {
        this(normalImage, pressedImage, posX, posY, hitBounds, hidden);
        this.index = index;
    }

    /**
     * A null hitBounds grows the default box by hitWidthBonus on the left and right and by
     * bitHeightBonus on the top and bottom. For a 64x32 image with 10 and 5, that gives (-10, -5,
     * 74, 37). An explicit hitBounds ignores both bonuses.
     */
    public ClickableSprite(ImageSprite normalImage, ImageSprite pressedImage,
                           float posX, float posY, RectF hitBounds, boolean hidden, int hitWidthBonus, int bitHeightBonus) {
        super();
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
        this.posX = posX;
        this.posY = posY;
        this.hitBounds = hitBounds;
        this.hidden = hidden;
        pressed = false;
        clickConsumed = false;
        if (this.hitBounds == null)
            this.hitBounds = new RectF(-hitWidthBonus, -bitHeightBonus, this.normalImage.getWidth() + hitWidthBonus, this.normalImage.getHeight() + bitHeightBonus);

        elapsed = 0;
        locked = false;
        visible = true;
    }

    public abstract void onClick();

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void draw(GLCanvas gl) {
        ImageSprite image = null;
        // The alternate image wins over the pressed image; altImage has no setter here, so a
        // subclass must assign it before turning on useAltImage.
        if (this.useAltImage) {
            image = altImage;
        } else if (this.pressed) {
            image = pressedImage;
        } else {
            image = normalImage;
        }

        if (visible && !hidden) {
            gl.drawRenderable(image, posX, posY, null);

            if (overlayImage != null && drawOverlay) {
            	// The overlay is centred on the normal image's size, not on the image being drawn;
            	// a 64-wide button with a 32-wide overlay draws the overlay 16 to the right of
            	// posX.
            	gl.drawRenderable(overlayImage, posX +((normalImage.getWidth()-overlayImage.getWidth())/2.0F),
                        posY+((normalImage.getHeight()-overlayImage.getHeight())/2.0F), null);

            }
        }
    }

    public boolean hitTest(float x, float y) {
        // The point is shifted into local coordinates first; a hidden but visible sprite still
        // passes this test.
        return visible && hitBounds.contains(x - posX, y - posY);
    }

    public void press() {
        pressed = true;
        clickConsumed = false;
    }

    public void release() {
        pressed = false;
        clickConsumed = false;
    }
}
