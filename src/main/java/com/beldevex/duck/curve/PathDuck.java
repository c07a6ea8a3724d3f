/*
 * Moves a duck back and forth along a SplinePath by arc length: progress is the distance
 * travelled, advanced by speed times delta and turned into x and y through the path's
 * ArcLengthTable. While the sprite is catching it flies with the velocity from setVelocity. While
 * released it steps by the seek velocity from computeSpeeds toward a point on the path, then
 * resumes from that point's progress. initPool must run before obtain.
 */
package com.beldevex.duck.curve;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.engine2.ObjectPool;
import com.beldevex.util.RandomUtil;

public class PathDuck extends DuckMotion {

    private static ObjectPool pool;
    private float speed;
    private float seekX;
    private float seekY;
    public float progress = 1.0f;
    public float scale = 1.0f;
    private float seekProgress;

    public static PathDuck obtain(DuckSprite duck, int level, SplinePath path,
            boolean rev) {
        PathDuck p = (PathDuck) pool.take();
        // The path is attached and initMotion run before resetPath, because resetPath reads the
        // length table and baseSpeed.
        p.attachPath(path);
        p.initMotion(duck, level, rev);
        p.resetPath();
        return p;
    }

    public static void initPool(int size) {
        PathDuck members[] = new PathDuck[size];
        for (int i = 0; i < size; i++) {
            members[i] = new PathDuck();
        }
        pool = new ObjectPool(members);
    }

    public static void recycle(PathDuck p) {
        // The parked x of -800 is below the -100 limit checked in update, so a parked instance
        // that is still updated deactivates its sprite.
        p.posX = -800;
        p.posY = -480;
        pool.recycle(p);
    }

    @Override
    public void update(float delta) {
        if (posX > 900 || posX < -100) {
            duck.setActive(false);
            return;
        }
        if (path != null) {
            if (duck.isCatching()) {
                posX += flyVelX;
                posY += flyVelY;
                // progress keeps advancing during flight even though x and y follow the fly
                // velocity.
                progress += speed * delta;
            } else if (duck.isReleased()) {
                // An attached released duck keeps moving by the seek velocity with no arrival test
                // and skips the end-of-path turn below.
                if (duck.isAttached()) {
                    posY += seekVelY;
                    posX += seekVelX;
                    return;
                }
                posY += seekVelY;
                posX += seekVelX;
                // Arriving within 10 units on both axes snaps onto the seek point and resumes path
                // travel from seekProgress.
                if ((Math.abs(posY - seekY) <= 10 && Math.abs(posX - seekX) <= 10)) {
                    posY = seekY;
                    posX = seekX;
                    progress = seekProgress;
                    duck.setReleased(false);
                }
            } else {
                progress += speed * delta;
                CurvePoint nextPoint = path.getLengthTable().pointAt(progress, 0);
                if (nextPoint != null) {
                    // speedX takes the sign of the horizontal step and keeps its sign when x does
                    // not change.
                    if (nextPoint.x < posX) {
                        speedX = -Math.abs(speedX);
                    } else if (nextPoint.x > posX) {
                        speedX = Math.abs(speedX);
                    }
                    posX = nextPoint.x;
                    posY = nextPoint.y;
                    duck.isAttached();
                }
                CurvePoint.recycle(nextPoint);
            }
            // The duck bounces between distance 1.0 and the path's total length. Example: with a
            // total of 500, progress 502 makes speed negative, so progress then falls.
            if (progress >= path.getLengthTable().getTotalLength()) {
                speed = -Math.abs(speed);
                speedX = -Math.abs(speedX);
            } else if (progress <= 1.0f) {
                speed = Math.abs(speed);
                speedX = Math.abs(speedX);
            }
        }
    }

    @Override
    public void setVelocity(float velX, float velY) {
        // The vertical share of the direction (velX, velY) scales |speed| by 2.2, and x follows
        // the same ratio. Example: speed 2 and (3, 4) give flyVelY = 2*4/7*2.2, about 2.51, and
        // flyVelX = 3*2.51/4, about 1.89.
        flyVelY = (Math.abs(speed) * velY / (Math.abs(velX) + Math.abs(velY)))
                * 2.2f;
        flyVelX = velX * flyVelY / velY;
    }

    @Override
    public int getType() {
        return 1;
    }

    public void resetPath() {
        // Starting at distance 1.0 matches the lower bounce limit in update.
        CurvePoint start = path.getLengthTable().pointAt(1.0f, 0);
        if (start != null) {
            posX = start.x;
            posY = start.y;
        }
        CurvePoint.recycle(start);
        float base = baseSpeed * 1.5f;
        float jitter = RandomUtil.randomFloat(0, 0.05f);
        // only the small random offset takes the random sign
        speed = (RandomUtil.randomInt(10) > 4 ? -1 : 1) * jitter + base;
        // speedX begins with the same value and sign as speed.
        speedX = speed;
        progress = 1.0f;
    }

    @Override
    public void computeSpeeds() {
        if (!duck.isAttached()) {
            // The seek point starts 50 units of arc ahead and moves back 5 at a time, at most 10
            // times, until it is within 100 of the duck on both axes. pointAt clamps, so a point
            // past the end gives the end point.
            seekProgress = progress + 50;
            CurvePoint temp = path.getLengthTable().pointAt(seekProgress, 0);
            seekX = temp.x;
            seekY = temp.y;
            CurvePoint.recycle(temp);
            float distX = seekX - posX;
            float distY = seekY - posY;
            int i = 0;
            while ((!(Math.abs(distX) < 100) || !(Math.abs(distY) < 100))
                    && i < 10) {
                seekProgress -= 5;
                temp = path.getLengthTable().pointAt(seekProgress, 0);
                seekX = temp.x;
                seekY = temp.y;
                CurvePoint.recycle(temp);
                distX = seekX - posX;
                distY = seekY - posY;
                i++;
            }
            // The longer axis gets a fixed step of fac per update and the other is scaled so the
            // step points at the seek point. Example: distance (40, -10) gives seekVelX 2 and
            // seekVelY -0.5.
            if (Math.abs(distX) > Math.abs(distY)) {
                float fac = duck.isAttached() ? 1.0f : 2.0f;
                if (distX >= 0) {
                    seekVelX = fac;
                } else {
                    seekVelX = -fac;
                }
                if (distY >= 0) {
                    seekVelY = Math.abs(seekVelX * distY / distX);
                } else {
                    seekVelY = -Math.abs(seekVelX * distY / distX);
                }
            } else {
                float fac = duck.isAttached() ? 1.0f : 2.0f;
                if (distY >= 0) {
                    seekVelY = fac;
                } else {
                    seekVelY = -fac;
                }
                if (distX >= 0) {
                    seekVelX = Math.abs(seekVelY * distX / distY);
                } else {
                    seekVelX = -Math.abs(seekVelY * distX / distY);
                }
            }
        } else {
            // An attached duck heads for the edge it is moving toward, x 800 or 0, at 0.4 of
            // speedX, reaching the random y as it reaches that edge. Example: posX 400, speedX 2,
            // posY 300 and y 100 give seekVelX 0.8, timeMax 500 and seekVelY -0.4.
            seekVelX = speedX * 0.4f;
            int targ = (speedX > 0) ? 800 : 0;
            int y = RandomUtil.randomInt(0, 200);
            float timeMax = Math.abs((targ - posX) / (seekVelX));
            seekVelY = (y - posY) / timeMax;
        }
    }
    
    @Override
    public float getSpeedX() {
    	// The reported speed is the one in use for the current mode: seek or path speed when
    	// released, the fly speed while catching, else the path speed.
    	float sx = super.getSpeedX();
    	if (duck.isReleased()) {
    		sx = duck.isAttached() ? speedX : seekVelX;
    	} else if (duck.isCatching()) {
    		sx = flyVelX;
    	}
    	return sx;
    }
}
