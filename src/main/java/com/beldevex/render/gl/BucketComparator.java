/*
 * Orders RenderBucket objects by ascending sort key through the raw Comparator interface, casting
 * each argument to RenderBucket.
 */
package com.beldevex.render.gl;

import java.util.Comparator;

class BucketComparator implements Comparator {
    public int compareBuckets(RenderBucket o1, RenderBucket o2) {
        // Compares the keys rather than subtracting them, so extreme keys cannot overflow. For
        // example, 10 against 50 returns -1.
        return (o1.getSortKey() > o2.getSortKey() ? 1 :
                (o1.getSortKey() == o2.getSortKey() ? 0 :
                        - 1));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareBuckets((RenderBucket) o1, (RenderBucket) o2);
    }
}
