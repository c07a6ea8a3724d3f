/*
 * Pooled quadratic Bezier segment that measures its arc length in closed form and maps a distance
 * along the curve back to a point and heading. setPoints stores the three points and precomputes
 * the coefficients of the squared speed polynomial quadA·t² + quadB·t + quadC, their square roots
 * and the total arc length. pointAt reuses those values to bisect on the curve parameter t. When
 * the closed form cannot be evaluated, the segment switches to straight mode. Instances come from
 * an 800-item pool filled at class load, and create and recycle are synchronized on the class.
 */
package com.beldevex.duck.curve;

import android.util.FloatMath;

import com.beldevex.engine2.ObjectPool;
import com.beldevex.engine2.PoolItem;
import com.beldevex.util.PathPoint;

public class QuadSegment extends PoolItem {
	/**
	 * Plain Euclidean distance; straight mode sums two of these to get its length.
	 */
	public static float distance(PathPoint p1, PathPoint p2) {
		return FloatMath.sqrt(
				(p2.x - p1.x) * 
				(p2.x - p1.x) + 
				(p2.y - p1.y) *
				(p2.y - p1.y));
	}
	
	private static ObjectPool pool;
	
	static {
		QuadSegment arr[];
		// The pool is filled once when the class loads, so create hands out existing objects
		// instead of allocating new ones.
		arr = new QuadSegment[800];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = new QuadSegment();
		}
		pool = new ObjectPool(arr);
	}
	
	public static synchronized QuadSegment create(
			PathPoint start,
			PathPoint control,
			PathPoint end) {
		QuadSegment ret = (QuadSegment) pool.take();
		// Reinitializing through setPoints recomputes every derived field, so nothing is carried
		// over from the segment's previous use.
		ret.setPoints(start, control, end);
		return ret;
	}
	
	public static synchronized void recycle(QuadSegment ref) {
		pool.recycle(ref);
	}
	
	private PathPoint start;
	private PathPoint end;
	private PathPoint control;
	private boolean straight = false;
	
	private float quadA;
	private float quadB;
	private float quadC;
	private float sqrtC;
	private float sqrtA;
	private float arcLength;
	public float startDistance;
	
	/**
	 *  Returns the estimate point given a desired arc length.
	 *  Uses a bisection search on the curve parameter which iterates
	 *  at most 100 times or until the difference between the desired
	 *  length and the estimate is less than .01
	 *  
	 * @param length the desired arc length
	 * @return the point and heading at that length
	 */
	public CurvePoint pointAt(float length) {
		if (!straight) {
			// The search starts at t = 1 with guess set to the full arc length, so asking for the
			// whole length returns the end point without iterating. Each pass halves del_t, so t
			// first moves to 0.5, then 0.25 or 0.75, and so on.
			float t = 1f;
			float del_t = 1f;
			float guess = arcLength;
			int count = 100;
			
			while (Math.abs(guess - length) > .01 && count-- > 0) {
				float sqrt_q = FloatMath.sqrt(quadC + (quadB + quadA * t) * t);
				float twoAT = quadA * 2 * t;
				// This is the arc length from 0 to t, using the same closed form as setPoints with
				// t substituted for 1.
				float s = (float) (
					(
						2 * sqrtA *
							(
								(
									quadB + twoAT
								) * sqrt_q -
								sqrtC * quadB
							) +
						(quadB * quadB - 4 * quadA * quadC) *
						(
							Math.log(2 * sqrtC + quadB / sqrtA) -
							Math.log(sqrt_q * 2 + (twoAT + quadB) / sqrtA)
						)
					) / (8 * Math.pow(quadA, 1.5))
				);
				
				del_t = del_t / 2;
				
				// An exact match leaves t unchanged; only the guess is updated.
				t = t + (s < length ? del_t :
					s > length ? -del_t : 0);
				
				guess = s;
			}
			
			// Evaluates (1-t)²·start + 2t(1-t)·control + t²·end. The atan2 arguments are the
			// negated tangent, so subtracting pi gives the direction of travel, possibly offset by
			// a full turn.
			float iT = 1 - t;
			float b = 2 * iT * t;
			
			return CurvePoint.obtain(
					t * t * end.x + b * control.x + iT *
					iT * start.x,
				
					b * control.y + t * t * end.y + iT * 
					iT * start.y,
					
					(float) (
					Math.atan2(
						start.y - control.y + 
						(2 * control.y - start.y - end.y) * t,
							
						start.x - control.x + 
						t * (2 * control.x - start.x - end.x)) - Math.PI)
					);
		}else {
            // Straight : lerp between start and end
            float LengthStraight = FloatMath.sqrt(((start.x - end.x) * (start.x - end.x))+((start.y - end.y) * (start.y - end.y)));
            // Linear interpolation by the fraction length / start-to-end distance; a length equal
            // to that distance yields end.
            return CurvePoint.obtain(
            		start.x + (length / LengthStraight) * (end.x - start.x), 
                    start.y + (length / LengthStraight) * (end.y - start.y), 
                    (float) Math.atan2(end.y - start.y, end.x - start.x)
                 );
		}
	}
	
	public float getArcLength() {
		return arcLength;
	}
	
	public void setPoints(PathPoint start, PathPoint control, PathPoint end) {
		this.start = start;
		this.control = control;
		this.end = end;
		
		float A = start.x - 2 * control.x + end.x;
	    float B = start.y - 2 * control.y + end.y;
	    float C = start.x - control.x;
	    float D = start.y - control.y;

	    // These are the coefficients of |B'(t)|². For example, start (0,0), control (1,1), end
	    // (2,0) gives A=0, B=-2, C=-1, D=-1, so quadA=16, quadB=-16, quadC=8.
	    quadA = 4 * (A * A + B * B);
	    quadB = -8 * (A * C + B * D);
	    quadC = 4 * (C * C + D * D);

	    sqrtC = FloatMath.sqrt(quadC);
	    sqrtA = FloatMath.sqrt(quadA);

	    // q is the speed at t = 1; clamping at zero keeps rounding from producing NaN in the
	    // square root.
	    float q = FloatMath.sqrt(Math.max(0,quadC + quadB + quadA));

	    float twoA = quadA * 2f;
	    float logFractionNumerator = sqrtC * 2f + quadB / sqrtA;
	    float logFractionDenominator = 2f * q + (quadB + twoA) / sqrtA;

	    // Collinear points with the control at the midpoint, such as (0,0),(1,0),(2,0), give quadA
	    // = 0 and take the straight branch.
	    if (quadA != 0 && logFractionNumerator > 0 && logFractionDenominator > 0) {
	        double scaled = (q * (twoA + quadB) - sqrtC * quadB) * (sqrtA * 2f);
	        double spread = quadB * quadB - quadA * 4f * quadC;
	        arcLength = (float) (
	        		(scaled + (Math.log(logFractionNumerator) - Math.log(logFractionDenominator)) * spread) / (8 * Math.pow(quadA, 1.5)));
	        straight = false;
	    }else
	    // Straight line mode
	    {
	    	arcLength = distance(start, control) + distance(control, end);
	    	straight = true;
	    }
	    
	}

}
