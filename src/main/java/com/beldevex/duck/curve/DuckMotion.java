/*
 * Shared state and contract for a pooled duck's movement. A subclass gets its sprite, level and
 * direction through initMotion. After that, update moves it each frame, setVelocity sets its
 * thrown flight and computeSpeeds sets its way back to its route.
 */
package com.beldevex.duck.curve;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.engine2.PoolItem;

public abstract class DuckMotion extends PoolItem {

    protected DuckSprite duck;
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
    protected int level;
    protected SplinePath path;
    protected boolean reversed;

    protected void attachPath(SplinePath ph) {
        path = ph;
    }

    public abstract void update(float delta);

    public abstract void setVelocity(float velX, float velY);

    public abstract int getType();

    /**
     * baseSpeed comes from the sprite's speed for this level and the half sizes from its current
     * size, so this must run before a subclass derives its own speeds.
     */
    protected void initMotion(DuckSprite duck, int level, boolean rev) {
        this.level = level;
        this.duck = duck;
        halfWidth = duck.getWidth() / 2.0f;
        halfHeight = duck.getHeight() / 2.0f;
        baseSpeed = duck.getSpeed(level);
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
