/*
 * Turns input points into a chain of quadratic segments and builds an ArcLengthTable over them.
 * Two points give one straight segment and collinear points give one straight segment per gap. The
 * "quadratic" type places each control on the line from the previous control through the current
 * anchor. Any other type builds cubic Bezier controls around each inner point and approximates
 * each cubic by quadratics through recursive subdivision. Points come from PathUtils' pool and go
 * back to it when they are replaced or dropped.
 */
package com.beldevex.duck.curve;

import android.util.FloatMath;

import com.beldevex.util.PathPoint;
import com.beldevex.util.PathUtils;

import java.util.ArrayList;

public class SplinePath {
	
	/**
	 * A shared static buffer: splitSegment returns it, so each call overwrites what the previous
	 * one returned.
	 */
	private static PathPoint[] splitPoints = new PathPoint[8];
	private ArrayList inputPoints;
	private ArrayList outputPoints = new ArrayList();
	private String curveType = "quadratic";
	private float tension = 0.3f;
	private ArrayList leftControls = new ArrayList();
	private ArrayList rightControls = new ArrayList();
	private ArcLengthTable lengthTable;
	
	public SplinePath(ArrayList inputPnts, float tense, String curveT) {
		tension = tense;
		curveType = curveT;
		inputPoints = inputPnts;
		buildPath();
		// The table is built once outputPoints is final, and it keeps a reference to that same
		// list.
		lengthTable = new ArcLengthTable(outputPoints);
	}
	
	private float distance(PathPoint point1, PathPoint point2) {
		return FloatMath.sqrt((point2.x - point1.x)*(point2.x - point1.x) + (point2.y - point1.y)*(point2.y - point1.y));
	}
	
	private PathPoint lerp(PathPoint start, PathPoint end, float amount) {
            PathPoint tmpPoint = PathUtils.obtain();
		tmpPoint.x = start.x + (end.x-start.x)*amount;
		tmpPoint.y = start.y + (end.y-start.y)*amount;
		return tmpPoint;
	}
	
	/**
	 * Intersects the line through pt1 and pt2 with the line through pt4 and pt3 using their
	 * slopes. Example: (0,0)-(1,1) has slope 1 and (4,0)-(3,1) has slope -1, giving mx = 4/2 = 2
	 * and my = 2. If both lines are vertical, b1 is nudged so the first counts as steep. Equal
	 * slopes fall back to the average of the four points.
	 */
	private static PathPoint intersectLines(PathPoint pt1, PathPoint pt2, PathPoint pt3, PathPoint pt4) {
		float mx;
		float my;
		float b2 = pt3.x - pt4.x;
		float b1 = pt2.x - pt1.x;
		if (b1 == 0 && b2 == 0) {
			b1 = 0.001f;
		}
		if (b1 == 0) {
                    mx = pt1.x;
                    my = ((pt3.y - pt4.y) / b2)*(pt1.x - pt4.x) + pt4.y;
                    return PathUtils.obtain(mx, my);
		} else if (b2 == 0) {
                    mx = pt4.x;
                    float a1 = (pt2.y - pt1.y) / b1;
                    my = a1 * (pt4.x - pt1.x) + pt1.y;
                    return PathUtils.obtain(mx, my);
		} else {
                    float a1 = (pt2.y - pt1.y) / b1;
                    float a2 = (pt3.y - pt4.y) / b2;				
                    if (a1 == a2) {
				mx = (pt1.x + pt2.x + pt3.x + pt4.x) / 4.0f;
				my = (pt1.y + pt2.y + pt3.y + pt4.y) / 4.0f;
                    } else {
				mx = (pt4.x * -a2 + pt4.y + a1*pt1.x - pt1.y) / (a1 - a2);
				my = a1 *(mx - pt1.x) + pt1.y;
                    }
                    return PathUtils.obtain(mx, my);
		}
	}

	
	private static void subdivide(ArrayList pathpoints, PathPoint pt1, PathPoint pt2, PathPoint pt3, PathPoint pt4) {
            PathPoint midpnt = intersectLines(pt1, pt2, pt3, pt4);
            // This is the gap between the midpoint of the quadratic (pt1, midpnt, pt4) and the
            // midpoint of the cubic: (p1+2m+p4)/4 minus (p1+3p2+3p3+p4)/8. A gap longer than 2
            // units, with its square above 4, splits the cubic.
            float dx = (pt1.x + pt4.x + 4*midpnt.x - 3*(pt2.x + pt3.x)) / 8.0f;
            float dy = (pt1.y + pt4.y + 4*midpnt.y - 3*(pt2.y + pt3.y)) / 8.0f;
            if ((dx*dx + dy*dy) > 4) {
                PathPoint[] pts = splitSegment(pt1, pt2, pt3, pt4);
                // The halves are copied out of the shared splitPoints buffer, because the first
                // recursive call overwrites it before the second half is used.
                PathPoint a0 = PathUtils.copy(pt1);
                PathPoint a1 = PathUtils.copy(pts[1]);
                PathPoint a2 = PathUtils.copy(pts[2]);
                PathPoint a3 = PathUtils.copy(pts[3]);
                PathPoint b0 = PathUtils.copy(pts[4]);
                PathPoint b1 = PathUtils.copy(pts[5]);
                PathPoint b2 = PathUtils.copy(pts[6]);
                PathPoint b3 = PathUtils.copy(pt4);
                // pts[0] and pts[7] are pt1 and pt4, recycled below, and pts[4] is pts[3].
                for (int i = 1; i < pts.length - 1; i++) {
                    if (i != 4) pts[i].recycle();
                }
                subdivide(pathpoints, a0, a1, a2, a3);
                subdivide(pathpoints, b0, b1, b2, b3);
            } else {
		// A leaf adds only its control and end anchor. The start anchor is already in the list as
		// the first point or the previous segment's end.
		pathpoints.add(PathUtils.copy(midpnt));
		pathpoints.add(PathUtils.copy(pt4));
            }
            // subdivide owns and recycles its four arguments, so callers pass copies, as buildPath
            // does.
            pt1.recycle();
            pt2.recycle();
            pt3.recycle();
            pt4.recycle();
            midpnt.recycle();
        }
	
	private boolean isCollinear(ArrayList pathpoints) {
		// Compares the cross products of each consecutive triple with exact float equality. Fewer
		// than three points count as collinear.
		for (int i = 0; i < pathpoints.size()-2; i++) {
			float a1 = (((PathPoint)pathpoints.get(i)).x-((PathPoint)pathpoints.get(i+1)).x)*(((PathPoint)pathpoints.get(i+1)).y-((PathPoint)pathpoints.get(i+2)).y);
			float a2 = (((PathPoint)pathpoints.get(i)).y-((PathPoint)pathpoints.get(i+1)).y)*(((PathPoint)pathpoints.get(i+1)).x-((PathPoint)pathpoints.get(i+2)).x);
			if (a1 != a2) {
				return false;
			}
		}
		return true;
	}
	
	private static PathPoint midpoint(PathPoint point1, PathPoint point2) {
		return PathUtils.obtain((point1.x+point2.x)/2.0f, (point1.y+point2.y)/2.0f);
	}
	
	private void clearPoints(ArrayList array) {
		for (int i = 0; i < array.size(); i++) {
			((PathPoint)array.get(i)).recycle();
		}
		array.clear();
	}
		
	private static PathPoint[] splitSegment(PathPoint pnt1, PathPoint pnt2, PathPoint pnt3, PathPoint pnt4) {
            // Splits a cubic at its halfway point using repeated midpoints. The first half is
            // pnt1, a1, b1, c and the second is c, b2, a2, pnt4. d is only an intermediate and is
            // recycled.
            PathPoint a1 = midpoint(pnt1, pnt2);
            PathPoint d = midpoint(pnt2, pnt3);
            PathPoint a2 = midpoint(pnt3, pnt4);
            PathPoint b1 = midpoint(a1, d);
            PathPoint b2 = midpoint(d, a2);
            PathPoint c = midpoint(b1, b2);
            d.recycle();
            splitPoints[0] = pnt1;
            splitPoints[1] = a1;
            splitPoints[2] = b1;
            splitPoints[3] = c;
            splitPoints[4] = c;
            splitPoints[5] = b2;
            splitPoints[6] = a2;
            splitPoints[7] = pnt4;
            return splitPoints;
	}
	
	
	// Fills outputPoints with the first point followed by (control, anchor) pairs of quadratic segments.
	private void buildPath() {
            clearPoints(outputPoints);
            outputPoints.add(PathUtils.copy((PathPoint)inputPoints.get(0)));
            // With a single input point, the copy added above is cleared again, leaving no
            // segments.
            if (inputPoints.size() < 2) {
		clearPoints(outputPoints);
            } else if (inputPoints.size() == 2) {
		outputPoints.add(midpoint((PathPoint)inputPoints.get(0), (PathPoint)inputPoints.get(1)));
		outputPoints.add(PathUtils.copy((PathPoint)inputPoints.get(1)));
            } else {
		if (isCollinear(inputPoints)) {
                    for (int i = 1; i < inputPoints.size(); i++) {
			// A control at the gap midpoint makes each quadratic a straight line.
			outputPoints.add(midpoint((PathPoint)inputPoints.get(i-1), (PathPoint)inputPoints.get(i)));
			outputPoints.add(PathUtils.copy((PathPoint)inputPoints.get(i)));
                    }
		} else {
                    if (getCurveType().equals("quadratic")) {
                        // ref1 is 1.5*p1 - 0.5*p2 and ref2 is the midpoint of p0 and p1, and the
                        // first control moves from ref1 toward ref2 by tension. Example: p0 (0,0),
                        // p1 (10,0), p2 (20,10) and tension 0.3 give ref1 (5,-5), ref2 (5,0) and a
                        // control at (5,-3.5).
                        PathPoint ref1 = PathUtils.obtain((3*((PathPoint)inputPoints.get(1)).x-((PathPoint)inputPoints.get(2)).x)/2.0f,
                                                        (3*((PathPoint)inputPoints.get(1)).y-((PathPoint)inputPoints.get(2)).y)/2.0f);
                        PathPoint ref2 = PathUtils.obtain((((PathPoint)inputPoints.get(0)).x+((PathPoint)inputPoints.get(1)).x)/2.0f,
                                                        (((PathPoint)inputPoints.get(0)).y+((PathPoint)inputPoints.get(1)).y)/2.0f);
			PathPoint last2 = lerp(ref1, ref2, tension);
                        ref1.recycle();
                        ref2.recycle();
			int j;
			for (j = 1; j < inputPoints.size()-1; j++) {
                            // last2 is added without a copy, so the list owns it. The loop leaves
                            // j at the last index for the final anchor.
                            outputPoints.add(last2);
                            outputPoints.add(PathUtils.copy((PathPoint)inputPoints.get(j)));
                            // The next control continues the direction from the previous control
                            // through anchor j, at tension times the distance to the next input
                            // point, so the curve keeps its tangent across the anchor.
                            float l = distance((PathPoint)inputPoints.get(j), (PathPoint)inputPoints.get(j+1))*tension;
                            float r = (float)Math.atan2(((PathPoint)inputPoints.get(j)).y-last2.y, ((PathPoint)inputPoints.get(j)).x-last2.x);
                            last2 = PathUtils.obtain(((PathPoint)inputPoints.get(j)).x+FloatMath.cos(r)*l, ((PathPoint)inputPoints.get(j)).y+FloatMath.sin(r)*l);
			}
			outputPoints.add(last2);
			outputPoints.add(PathUtils.copy((PathPoint)inputPoints.get(j)));
                    } else {
			clearPoints(leftControls);
			clearPoints(rightControls);
			// leftControls[m] is point m's outgoing control and rightControls[m] its incoming one.
			// Index 0 on the left is the first point itself, and the last entry on the right is
			// the last point, while rightControls[0] is a placeholder that subdivide never reads.
			leftControls.add(PathUtils.copy((PathPoint)inputPoints.get(0)));
			rightControls.add(PathUtils.obtain());
			for (int k = 1; k < inputPoints.size()-1; k++) {
                            // rotation points from the next input point toward the previous one.
                            // The incoming control goes that way by tension times the distance to
                            // the previous point, and the outgoing control goes the opposite way
                            // by tension times the distance to the next, so both lie on a line
                            // parallel to that chord.
                            float rotation = (float)Math.atan2(((PathPoint)inputPoints.get(k-1)).y-((PathPoint)inputPoints.get(k+1)).y,((PathPoint)inputPoints.get(k-1)).x-((PathPoint)inputPoints.get(k+1)).x);
                            float length = tension*distance((PathPoint)inputPoints.get(k-1),(PathPoint)inputPoints.get(k));
                            PathPoint p = PathUtils.obtain(((PathPoint)inputPoints.get(k)).x+(FloatMath.cos(rotation)*length),((PathPoint)inputPoints.get(k)).y+(FloatMath.sin(rotation)*length));
                            rightControls.add(p);
                            float l2 = tension*distance((PathPoint)inputPoints.get(k+1),(PathPoint)inputPoints.get(k));
                            rotation = (float)(rotation+(Math.PI));
                            p = PathUtils.obtain(((PathPoint)inputPoints.get(k)).x+(FloatMath.cos(rotation)*l2),((PathPoint)inputPoints.get(k)).y+(FloatMath.sin(rotation)*l2));
                            leftControls.add(p);
                        }
			rightControls.add(PathUtils.copy((PathPoint)inputPoints.get(inputPoints.size()-1)));
			for (int m = 0; m < inputPoints.size()-1; m++) {
                            subdivide(outputPoints, PathUtils.copy((PathPoint)inputPoints.get(m)), PathUtils.copy((PathPoint)leftControls.get(m)), PathUtils.copy((PathPoint)rightControls.get(m+1)), PathUtils.copy((PathPoint)inputPoints.get(m+1)));
			}
                    }
		}
            }	
        }
	
	/**
	 * Gives the path's points and its table's segments back to their pools.
	 */
	public void recycle() {
		// The table holds this same outputPoints list, so after this it sees no points either.
		clearPoints(outputPoints);
		clearPoints(leftControls);
		clearPoints(rightControls);
		lengthTable.recycle();
	}
	
	public String getCurveType() {
		return curveType;
	}
	
	public ArcLengthTable getLengthTable() {
		return lengthTable;
	}
	
}
