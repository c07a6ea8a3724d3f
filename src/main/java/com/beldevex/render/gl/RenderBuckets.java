/*
 * Groups entities submitted for a frame into buckets keyed by an int sort key. A bucket is created
 * the first time its key is seen and kept across frames, with key 50 created up front as the
 * default used by submit. collectBuckets returns only the non-empty buckets, and clearBuckets
 * empties all of them between frames.
 */
package com.beldevex.render.gl;

import com.beldevex.engine.util.IntMap;
import com.beldevex.engine.util.IntMapEntry;
import com.beldevex.scene.BaseEntity;

import java.util.ArrayList;
import java.util.Comparator;

public class RenderBuckets {

    static Comparator bucketComparator = new BucketComparator();

    private ArrayList activeBuckets;
    private IntMap bucketMap;


    public RenderBuckets() {
        activeBuckets = new ArrayList();
        bucketMap = new IntMap();

        // create default bucket
        getBucket( 50 );
    }


    public RenderBucket getBucket( int sortKey ) {
        RenderBucket bucket;
        // Looking up first and inserting only on a miss keeps one bucket per key.
        if( bucketMap.containsKey( sortKey ) ) {
            bucket = (RenderBucket) bucketMap.get( sortKey );
        } else {
            bucket = new RenderBucket( sortKey );
            bucketMap.put( sortKey, bucket );
        }

        return bucket;
    }


    public ArrayList collectBuckets() {
        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes with the next call.
        activeBuckets.clear();
        for( IntMapEntry entry : (Iterable<IntMapEntry>) bucketMap ) {
            if( ( (RenderBucket) entry.getValue() ).getCount() > 0 ) {
                activeBuckets.add( (RenderBucket) entry.getValue() );
            }
        }
        return activeBuckets;
    }


    public void submit( BaseEntity drawable ) {
        submitToBucket( drawable, 50 );
    }

    public void submitToBucket( BaseEntity drawable, int sortKey ) {
        RenderBucket bucket = getBucket( sortKey );
        bucket.addDrawable( drawable );
    }

    public void clearBuckets() {
        // Clear the lists but keep the buckets.
        for( IntMapEntry entry : (Iterable<IntMapEntry>) bucketMap ) {
            ( (RenderBucket) entry.getValue() ).clearDrawables();

        }
    }
}
