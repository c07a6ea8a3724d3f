/*
 * Maps a distance along a chained curve to a point. The point list is read as anchor, control,
 * anchor, control, anchor, and each overlapping triple becomes a pooled QuadSegment that records
 * the distance where it starts. pointAt clamps the distance to the curve, scans from startIndex
 * for the segment that covers it and asks that segment for the point at the remaining local
 * distance.
 */
package com.beldevex.duck.curve;

import com.beldevex.util.PathPoint;

import java.util.ArrayList;

public class ArcLengthTable {
	
	private float totalLength = 0.0f;
	private ArrayList points;
	private ArrayList segments = new ArrayList();
	
	
	public ArcLengthTable(ArrayList pointsArray) {
		points = pointsArray;
		buildSegments();
	}
	
	
	private void buildSegments() {
            recycle();
            totalLength = 0;
            // Stepping by two makes each segment start at the previous one's end anchor: five
            // points give segments 0-1-2 and 2-3-4, and fewer than three give none.
            for (int j = 1; j < points.size() - 1; j+=2) {
                QuadSegment segment = QuadSegment.create((PathPoint)points.get(j-1), (PathPoint)points.get(j), (PathPoint)points.get(j+1));
                // startDistance holds the distance at the segment's start, not its own length. Example:
                // arc lengths 10 and 15 give starts 0 and 10 and a total of 25.
                segment.startDistance = totalLength;
                totalLength += segment.getArcLength();
                segments.add(segment);
            }	
        }
	
	/**
	 * Gives the segments back to their pool.
	 */
	public void recycle() {
		for (int i = 0; i < segments.size(); i++) {
			QuadSegment.recycle((QuadSegment)segments.get(i));
		}
		segments.clear();
	}
	
	public float getTotalLength() {
		return totalLength;
	}
	
	public CurvePoint pointAt(float distance, int startIndex) {
            if (segments.size() < 1) {
		return null;
            }
            if (distance > totalLength) {
		distance = totalLength;
            } else if (distance < 0) {
		distance = 0;
            }
            QuadSegment tmpSegment = (QuadSegment)segments.get(startIndex);
            for (; startIndex < segments.size(); startIndex++) {
		tmpSegment = (QuadSegment)segments.get(startIndex);
		if (distance >= tmpSegment.startDistance && distance <= tmpSegment.startDistance+tmpSegment.getArcLength()) {
                    break;
		}
            }
            CurvePoint resultPoint = tmpSegment.pointAt(distance-tmpSegment.startDistance);
            // index records the segment that held the point, so it can be passed back as
            // startIndex to begin a later scan there.
            resultPoint.index = startIndex;
            return resultPoint;
        }
}
