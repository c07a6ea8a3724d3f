/*
 * Loads texture groups into a shared TextureAtlas as the atlas's game state changes. Static flags
 * record which groups, and the common textures, are already loaded, so each loads at most once
 * until clearLoaded runs. update is the entry point. On the first call after reset it loads the
 * current group and then the groups preloadGroups pairs with it. While the state stays the same,
 * each call repeats the preload, which costs only flag checks once everything is loaded. On a
 * state change it loads only the new group.
 */
package com.beldevex.duck;

import com.beldevex.texture.TextureAtlas;

public class AudioController {
    /**
     * Set once loadDefaultTextures has run; every loadGroup call checks it, whatever group number
     * it was given.
     */
    private static boolean commonLoaded = false;
    private static boolean group1Loaded = false;
    private static boolean group2Loaded = false;
    private static boolean group3Loaded = false;
    private static boolean group4Loaded = false;
    private static boolean group6Loaded = false;
    private static boolean group0Loaded = false;
    private static boolean group5Loaded = false;

    private static TextureAtlas atlas;
    /**
     * Last game state seen by update, with -1 meaning none yet; as a static int it starts at 0, so
     * reset must run before the first update for the initial load-and-preload path to be taken.
     */
    private static int state;

    public AudioController() {}

    public static void reset() {
        state = -1;
    }

    /**
     * Known group numbers are 0 to 6; any other number loads no group but still loads the common
     * textures on their first use.
     */
    private static void loadGroup(int groupNum) {

        switch (groupNum) {
            case 0: {
                if (!group0Loaded) {
                    atlas.loadPlistTexture(2);
                    atlas.loadPlistTexture(3);
                    atlas.loadPlistTexture(4);
                    atlas.loadPlistTexture(5);
                    atlas.loadPlistTexture(9);
                    group0Loaded = true;
                }
            }
            break;
            case 1: {
                if (!group1Loaded) {
                    atlas.loadTexture(78);
                    atlas.loadPlistTexture(1);
                    group1Loaded = true;
                }
            }
            break;
            case 2: {
                if (!group2Loaded) {
                    atlas.loadPlistTexture(6);
                    atlas.loadPlistTexture(7);
                    atlas.loadPlistTexture(8);
                    group2Loaded = true;
                }
            }
            break;
            case 3: {
                if (!group3Loaded) {
                    atlas.loadPlistTexture(11);
                    group3Loaded = true;
                }
            }
            break;
            case 4: {
                if (!group4Loaded) {
                    atlas.loadPlistTexture(0);
                    group4Loaded = true;
                }
            }
            break;
            case 5: {
                if (!group5Loaded) {
                    atlas.loadTexture(164);
                    atlas.loadPlistTexture(12);
                    group5Loaded = true;
                }
            }
            break;
            case 6: {
                if (!group6Loaded) {
                    atlas.loadPlistTexture(1);
                    group6Loaded = true;
                }
            }
            break;
        }

        // Runs after the group's own textures, so the first call of any kind loads the group first
        // and the defaults second.
        if (!commonLoaded) {
            atlas.loadDefaultTextures();
            commonLoaded = true;
        }
    }

    public static void update(TextureAtlas texture) {
        atlas = texture;

        // Example: after reset with state 2, this loads group 2 and then groups 0, 1 and 5; later
        // calls still in state 2 find all flags set and load nothing.
        if (state == -1) {
            state = atlas.getGameState();
            loadGroup(state);
            preloadGroups(state);
        } else if (state == atlas.getGameState()) {
            preloadGroups(state);
        } else {
            state = atlas.getGameState();
            loadGroup(state);
        }
    }
    
    /**
     * Only clears the flags and leaves state alone, so the next loadGroup or preload call loads
     * those textures again.
     */
    public static void clearLoaded() {
        commonLoaded = false;
        group1Loaded = false;
        group2Loaded = false;
        group3Loaded = false;
        group4Loaded = false;
        group6Loaded = false;
        group0Loaded = false;
        group5Loaded = false;
    }

    /**
     * Groups to load ahead for the current state; an unknown state preloads nothing.
     */
    private static void preloadGroups(int currentGroup) {
        switch (currentGroup) {
            case 0:
                loadGroup(3);
                loadGroup(4);
                break;
            case 1:
                loadGroup(2);
                loadGroup(6);
                break;
            case 2:
                loadGroup(0);
                loadGroup(1);
                loadGroup(5);
                break;
            case 3:
                loadGroup(0);
                loadGroup(2);
                break;
            case 4:
                loadGroup(2);
                loadGroup(1);
                loadGroup(0);
                break;
            case 5:
                loadGroup(2);
                break;
            case 6:
                loadGroup(1);
                break;
        }
    }

    public static void init() {
    }
}
