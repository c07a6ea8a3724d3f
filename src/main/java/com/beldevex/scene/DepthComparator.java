/*
 * Orders scene nodes by ascending depth, so shallower nodes come first; compare throws
 * ClassCastException for anything that is not a SceneNode.
 */
package com.beldevex.scene;

import java.util.Comparator;

class DepthComparator implements Comparator {
    public int compareDepth(SceneNode first, SceneNode second) {
        return (first.depth > second.depth ? 1 : (first.depth == second.depth ? 0 : -1));
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDepth((SceneNode) first, (SceneNode) second);
    }
   
}
