/*
 * Moves a duck along a horizontal sine or cosine wave: x advances by a speed each update and y is
 * computed from x. The wave's centre, phase, amplitude and frequency are randomised by resetPath
 * or fixed by initSpawn. An unattached duck slows near targetX and turns back once past it, while
 * an attached one deactivates beyond the screen. When released it steps by the seek velocity from
 * computeSpeeds until it reaches a point 150 units ahead on the wave.
 */
package com.beldevex.duck.curve;

import android.util.FloatMath;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.engine2.ObjectPool;
import com.beldevex.util.RandomUtil;

public class WaveDuck extends DuckMotion {
	
	private static ObjectPool pool;
	private float amplitude;
	private float frequency;
	private float phase;
	private float prevY;
	private float lookX;
	private float lookY;
	
	public static WaveDuck obtain(DuckSprite duck, int level, boolean reversed) {
		WaveDuck w = (WaveDuck)pool.take();
		w.initMotion(duck, level, reversed);
		w.resetPath();
		return w;
	}
	
	public static WaveDuck obtainBounced(DuckSprite duck, int level, boolean reversed, boolean left) {
		WaveDuck w = (WaveDuck)pool.take();
		w.initMotion(duck, level, reversed);
		w.initSpawn(left);
		return w;
	}
	
	public static void initPool(int size) {
		WaveDuck[] members = new WaveDuck[size];
		for (int i = 0; i < size; i++) {
			members[i] = new WaveDuck();
		}
		pool = new ObjectPool(members);
	}
	
	public static void recycle(WaveDuck duck) {
		duck.posX = -800;
		duck.posY = -480;
		pool.recycle(duck);
	}
	
	private float computeY(float x) {
		float y = 0;
		if (waveType == 1) {
			// With frequency 1 one full cycle spans 720 units of x, and amplitude scales an
			// 80-unit peak. Example with initSpawn's values: x 270 and phase -90 give an angle of
			// pi/2, so y = 150 + 80*0.75 = 210.
			y = centerY + FloatMath.sin((float)((phase + x)*frequency*Math.PI/360))*80*amplitude;
		} else {
			y = centerY + FloatMath.cos((float)((phase + x)*frequency*Math.PI/360))*80*amplitude;
		}
		return y;
	}
	
	// Sets up a fixed wave path; starts from the left when left is true, else from a random side.
	private void initSpawn(boolean left) {
		speedX = baseSpeed;
		if (left) {
			startX = -100;
			targetX = 800;
		} else {
			if (RandomUtil.randomInt(10) > 4) {
				startX = -100;
				targetX = 800;
			} else {
				startX = 900;
				targetX = 0;
				speedX = -baseSpeed;
			}
		}
		posX = startX;
		centerY = 150;
		waveType = 1;
		phase = -90;
		amplitude = 0.75f;
		frequency = 1.0f;
		posY = computeY(posX);
		prevY = posY;
	}
	
	protected void resetPath() {
		if (reversed) {
			// Reversed ducks start at 2.5 times baseSpeed and the others at 1.5 times, each with
			// the same small random offset.
			float base = baseSpeed*2.5f;
			float jitter = RandomUtil.randomFloat(0, 0.05f);
			speedX = (RandomUtil.randomInt(10) > 4 ? -1 : 1) * jitter + base;
		} else {
			float base = baseSpeed*1.5f;
			float jitter = RandomUtil.randomFloat(0, 0.05f);
			speedX = (RandomUtil.randomInt(10) > 4 ? -1 : 1) * jitter + base;
		}
		if (RandomUtil.randomInt(10) > 4) {
			// The duck starts half its width beyond the chosen edge, and starting from the right
			// negates the speed.
			startX = -halfWidth;
			targetX = 800;
		} else {
			startX = 800 + halfWidth;
			targetX = 0;
			speedX = -speedX;
		}
		posX = startX;
		centerY = RandomUtil.randomInt(120, 180);
		waveType = RandomUtil.randomInt(10) <= 4 ? -1 : 1;
		// At frequency 1 a phase up to 720 spans one whole period.
		phase = RandomUtil.randomInt(720);
		amplitude = RandomUtil.randomFloat(0.5f, 1.0f);
		if (reversed) {
			frequency = RandomUtil.randomFloat(1.5f, 3.0f);
		} else {
			frequency = 1.0f;
		}
		posY = computeY(posX);
		prevY = posY;
	}
	
	private void advance(float delta) {
		posX += seekVelX*delta;
		posY += seekVelY*delta;
		// Reversed ducks get twice the tolerance, 20 by 10 instead of 10 by 5. Arriving clears
		// released, so the next update follows the wave again from here.
		if ((Math.abs(posY - lookY) < 5 && Math.abs(posX - lookX) < 10 && !reversed) || (Math.abs(posY - lookY) < 10 && Math.abs(posX - lookX) < 20 && reversed)) {
			duck.setReleased(false);
		}
	}
	
	private void reverse() {
		// The new target is the edge of the 0 to 800 range that lies across from the half the duck
		// is in.
		if (posX >= 400) {
			targetX = 0;
		} else {
			targetX = 800;
		}
		speedX = -speedX;
		duck.searchTarget(duck.isFacingRight());
	}
	
	@Override
	public void update(float delta) {
		
		if (duck.isAttached()) {
			if (duck.isReleased()) {
				advance(delta);
			} else {
				// Attached ducks move at full speed below x 100 and above x 720 and at 0.6 speed
				// between.
				if (posX < 100 || posX > 720) {
					posX += speedX*delta;
				} else {
					posX += (speedX*0.6f*delta);
				}
				posY = computeY(posX);
			}
			if (posX < -50 || posX > 880) {
				duck.setActive(false);
			}
		} else if (duck.isCatching()) {
			posX += flyVelX*delta;
			posY += flyVelY*delta;
		} else if (duck.isReleased()){
			advance(delta);
		} else {
			// dist is positive while targetX still lies ahead in the direction of speedX. Example:
			// speedX 2 and targetX 800 give normal speed at posX 700 and half speed at 750, where
			// the gap of 50 is under 100.
			float dist = (targetX - posX)*speedX;
			if (dist > 0) {
				if ((speedX > 0 && targetX - posX < 100) || (speedX < 0 && targetX - posX > -100)) {
					posX += (speedX*0.5f*delta);
				} else {
					if (posY > prevY) {
						posX += (speedX*1.25f*delta);
					} else {
						posX += speedX*delta;
					}
				}
				// prevY is saved before y is recomputed, so the next update compares against this
				// step's change.
				prevY = posY;
				posY = computeY(posX);
			} else {
				reverse();
			}
		}
	}
	
	@Override
	public void setVelocity(float velX, float velY) {
		// Same split as in PathDuck, but |speedX| is scaled by 2.5, and update multiplies the
		// result by delta.
		flyVelY = Math.abs(speedX) * 2.5f * velY/(Math.abs(velX) + Math.abs(velY));
		flyVelX = velX*flyVelY/velY;
	}
	
	@Override
	public int getType() {
		return 0;
	}
	
	@Override
	public void computeSpeeds() {		
		float offset;
		if (speedX < 0) {
			offset = -150;
		} else {
			offset = 150;
		}
		// The look point sits 150 units ahead on the wave in the direction of travel. Vertical
		// speed grows with the height gap but stays below |speedX|, and x is scaled so the
		// velocity points at the look point. Example: speedX 2 and dY 50 give seekVelY 100/200 =
		// 0.5 and seekVelX 150*0.5/50 = 1.5.
		lookX = posX + offset;
		lookY = computeY(lookX);
		float dY = lookY - posY;
		seekVelY = (Math.abs(speedX) * dY)/(150 + Math.abs(dY));
		if (duck.isAttached()) {
			seekVelY = seekVelY*0.5f;
		}
		seekVelX = offset * seekVelY / dY;
	}
}
