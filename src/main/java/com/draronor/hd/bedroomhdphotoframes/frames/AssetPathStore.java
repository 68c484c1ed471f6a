package com.draronor.hd.bedroomhdphotoframes.frames;

import java.util.ArrayList;

/**
 * Holds the asset list that TextActivity's tasks gather for StyleListFragment to show.
 */
public class AssetPathStore {

    /**
     * The one shared list: getPaths hands out this object itself, so every reader sees changes to
     * it.
     */
    private static ArrayList<String> paths = new ArrayList<>();

    public static ArrayList<String> getPaths() {
        return paths;
    }

    public static void setPaths(ArrayList<String> paths) {
        AssetPathStore.paths = paths;
    }
}
