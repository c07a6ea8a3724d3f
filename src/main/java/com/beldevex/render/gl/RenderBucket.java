/*
 * Holds the entities that share one sort key. SceneRenderer draws them in the order they were
 * added, and they stay until clearDrawables runs.
 */
package com.beldevex.render.gl;

import com.beldevex.scene.BaseEntity;

import java.util.ArrayList;

public class RenderBucket {

    private int sortKey;
    private ArrayList drawables;
    private int count;

    public RenderBucket(int sortKey) {
        this.drawables = new ArrayList();
        this.sortKey = sortKey;
    }

    public int getSortKey() {
        return this.sortKey;
    }

    public BaseEntity getDrawable(int index) {
        return (BaseEntity)this.drawables.get(index);
    }

    public void addDrawable(BaseEntity drawable) {
        // Adding the same entity twice stores it twice, so it is drawn twice.
        this.drawables.add(drawable);
    }

    public int getCount() {
        // count is refreshed from the list size on each call.
        this.count = this.drawables.size();
        return  this.count;
    }

    public void clearDrawables() {
        this.drawables.clear();
        this.count = 0;
    }
}
