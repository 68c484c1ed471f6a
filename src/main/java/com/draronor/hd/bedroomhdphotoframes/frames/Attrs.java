package com.draronor.hd.bedroomhdphotoframes.frames;

/**
 * Attribute sets read from the theme.
 */
public class Attrs {

    /**
     * An array of one attribute, so index 0 reads galleryItemBackground.
     */
    public static class Styleable {
        /** The gallery item background. */
        public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};
    }
}
