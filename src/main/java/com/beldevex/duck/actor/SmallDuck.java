/*
 * Implements duck type 1 with a static pool and a clip list shared by all instances. initPool must
 * run first: it builds the pooled ducks and the fly, hurt and die clips. Then initAllFrames
 * allocates each duck's 15-entry sprite arrays. obtain takes a duck from the pool and resets it,
 * which reloads its sprites and points its clips at the shared list.
 */
package com.beldevex.duck.actor;

import android.graphics.Rect;

import com.beldevex.engine2.ObjectPool;

import java.util.ArrayList;

public class SmallDuck extends DuckSprite {

    private static ObjectPool pool;

    private static ArrayList clipList = new ArrayList();
    private static int[] frameIds;

    private static void initClips() {
        {
            // Element 0 keeps its default value of 0, so the fly clip plays frames 0 to 3.
            int[] ids1 = new int[4];
            ids1[1] = 1;
            ids1[2] = 2;
            ids1[3] = 3;
            addClip("fly", ids1, 100);
        }
        // 1000 / 12.5 gives 80 ms per hurt frame. The die clip uses 100 ms per frame.
        addClip("hurt", new int[]{4, 5, 6}, (int) (1000 / 12.5f));
        addClip("die", new int[]{7, 8, 9, 10, 11, 12, 13, 14}, (int) (1000 / 10f));
        // The fifteen sprite ids loaded into both facing arrays. Clip entries 0 to 14 index into
        // these.
        frameIds = new int[]{7, 8, 9, 10, 11, 12, 13, 42, 43, 44, 45, 46, 47, 48, 49};
    }

    public static void initPool(int size) {
        SmallDuck[] items = new SmallDuck[size];
        for (int i = 0; i < size; i++) {
            {
                items[i] = new SmallDuck();
            }
        }
        pool = new ObjectPool(items);
        initClips();
    }

    public static void recycle(SmallDuck item) {
        pool.recycle(item);
    }

    private static void addClip(String name, int[] values, int delay) {
        AnimClip clip = new AnimClip();
        clip.name = name.intern();
        clip.frames = values;
        clip.delay = delay;
        clipList.add(clip);
    }

    /**
     * reset runs on every take, so a recycled duck starts with cleared state.
     */
    public static SmallDuck obtain() {
        SmallDuck newDuck = (SmallDuck) pool.take();
        newDuck.reset();
        return newDuck;
    }

    public static void initAllFrames() {
        DuckSprite[] ducks = (DuckSprite[]) pool.getItems();
        for (int i = 0; i < ducks.length; i++) {
            {
                ducks[i].initFrames(15, 15);
            }
        }
    }

    @Override
    public void initHealth(int level) {
        // At level 10 this gives 45 * 10 + 144 = 594, or 1188 for a huge duck.
        // enlargeHuge must come before this call.
        maxHealth = 45 * level + 144;
        if (hugeBonus) {
            maxHealth *= 2;
        }
        health = maxHealth;
    }

    @Override
    public float getSpeed(int level) {
        // Growth stops at level 150: 2.25 * 1.0025^150 is about 3.27.
        return 2.25f * (float) Math.pow(1.0025, level > 150 ? 150 : level);
    }

    @Override
    public void reset() {
        super.reset();
        loadFrames(frameIds, true, true, false);
        // The frame rectangle is the 80% sprite size, truncated to whole pixels.
        frameRect.set(0, 0, (int) spriteWidth, (int) spriteHeight);
        clips = clipList;
    }

    @Override
    public Rect getHitBox() {
        // A third of each dimension on each side gives a box two thirds of the frame. A 60x45
        // frame yields a 40x30 box centred on the duck.
        float halfWidth = frameRect.width() / 3;
        float halfHeight = frameRect.height() / 3;
        hitBox.set((int) (posX - halfWidth), (int) (posY - halfHeight), (int) (halfWidth + posX), (int) (halfHeight + posY));
        return hitBox;
    }

    @Override
    public int getType() {
        return 1;
    }
}
