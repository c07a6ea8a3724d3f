/*
 * Per-level sequence of counts: currentCount reads the entry at the current step, capped at 6, and
 * advance moves to the next entry. Each level band gets a longer pattern than the one before.
 */
package com.beldevex.duck;

import com.beldevex.util.RandomUtil;

public class SpawnSchedule {
    private int[] pattern;
    private int step;

    public SpawnSchedule(int level) {
        // maxCount starts at 3, grows by one every 20 levels and is capped at 6; level 45 gives 3
        // + 2 = 5.
        int maxCount = 3 + level/20;
        if (maxCount > 6) maxCount = 6;
        if (level > 0 && level <= 10) {
            // maxCount/2 is integer division before Math.rint, so rint changes nothing: maxCount 5
            // gives 2, and maxCount*2/3 gives 3. A level of 0 or less matches no branch and leaves
            // pattern null, so level must be at least 1.
            pattern = new int[] { 1, RandomUtil.randomInt(1, 3), 1, (int)Math.rint(maxCount/2),
                    0, -2, 0, (int)Math.rint(maxCount/3),
                    0, -3, 0, (int)Math.rint(maxCount*2/3), RandomUtil.randomInt(1, 3),
                    maxCount };
        } else if (level > 10 && level <= 20) {
            pattern = new int[] { 1, RandomUtil.randomInt(1, 3), 1, (int)Math.rint(maxCount/2),
                    0, -2, 0, (int)Math.rint(maxCount/3),
                    0, -3, 0, 1, (int)Math.rint(maxCount*2/3), RandomUtil.randomInt(1, 3),
                    maxCount };
        } else if (level > 20 && level <= 30) {
            pattern = new int[] { 1, RandomUtil.randomInt(1, 3), 1, (int)Math.rint(maxCount/2),
                    1, -2, 0, 1, (int)Math.rint(maxCount/3),
                    0, -3, 0, 2, (int)Math.rint(maxCount*2/3), RandomUtil.randomInt(2, 4),
                    maxCount };
        } else if (level > 30) {
            pattern = new int[] { 1, 2, 1, (int)Math.rint(maxCount/2),
                    0, -2, 1, 2, (int)Math.rint(maxCount/3),
                    0, -3, 1, (int)Math.rint(maxCount/2), (int)Math.rint(maxCount*2/3), RandomUtil.randomInt(2, 4),
                    3, maxCount };
        }
        step = 0;
    }

    public int size() {
        return pattern.length;
    }

    public int getStep() {
        return step;
    }

    public int currentCount() {
        // Negative entries such as -2 and -3 pass through unchanged; advance never bounds step, so
        // check getStep() < size() before calling this.
        return pattern[step] > 6 ? 6 : pattern[step];
    }

    public void advance() {
        step++;
    }
}
