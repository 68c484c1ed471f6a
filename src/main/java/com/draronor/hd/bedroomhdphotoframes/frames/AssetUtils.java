package com.draronor.hd.bedroomhdphotoframes.frames;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

public class AssetUtils {

    private static ArrayList<String> assetPaths = new ArrayList<>();

    public static boolean collectAssetUrls(Context context, String localPath) {
        try {
            // A path with no children is treated as a file, so an empty folder is recorded as if
            // it were one.
            String[] entries = context.getAssets().list(localPath);
            if (entries.length > 0) {
                for (String asset : entries) {
                    if (!collectAssetUrls(context, localPath + "/" + asset)) {
                        return false;
                    }
                }
            } else {
                getAssetPaths().add("file:///android_asset/" + localPath);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static boolean collectAssetPaths(Context context, String localPath) {
        try {
            String[] entries = context.getAssets().list(localPath);
            if (entries.length > 0) {
                for (String asset : entries) {
                    if (!collectAssetPaths(context, localPath + "/" + asset)) {
                        return false;
                    }
                }
            } else {
                getAssetPaths().add(localPath);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static ArrayList<String> getAssetPaths() {
        return assetPaths;
    }

}
