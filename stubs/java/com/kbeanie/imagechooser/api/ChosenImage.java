// Stand-in for the image chooser's chosen image.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String path;

    ChosenImage(String path) {
        this.path = path;
    }

    /** The chosen image's file path. */
    public String getFilePathOriginal() {
        return path;
    }
}
