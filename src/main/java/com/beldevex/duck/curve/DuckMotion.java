package com.beldevex.duck.curve;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.engine2.PoolItem;

/**
 * Pooled motion that positions a DuckSprite. Subclasses set posX and posY in update.
 */
public abstract class DuckMotion extends PoolItem {

    protected DuckSprite group;
    protected float startX;
    protected float targetX;
    protected float baseSpeed;
    protected float speedX;
    protected float flyVelX;
    protected float flyVelY;
    protected float seekVelX;
    protected float seekVelY;
    protected float halfWidth;
    protected float halfHeight;
    protected float posX;
    protected float posY;
    protected float centerY;
    protected float waveType;
    protected int index;
    protected SplinePath path;
    protected boolean reversed;

    protected void attachPath(SplinePath ph) {
        path = ph;
    }

    public abstract void update(float delta);

    public abstract void setVelocity(float velX, float velY);

    public abstract int getType();

    /**
     * halfWidth, halfHeight and baseSpeed come from the sprite here, so this must run before any
     * reset that uses them.
     */
    protected void initMotion(DuckSprite fyr, int d, boolean rev) {
        index = d;
        group = fyr;
        halfWidth = group.getWidth() / 2.0f;
        halfHeight = group.getHeight() / 2.0f;
        baseSpeed = group.getSpeed(index);
        reversed = rev;
    }

    public abstract void computeSpeeds();


    public float getSpeedX() {
        return speedX;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }
}
