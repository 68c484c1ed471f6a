// Stand-in for the image chooser's chosen image.
package com.c.a.a;

public class c {
    private final String path;

    c(String path) {
        this.path = path;
    }

    /** The chosen image's file path. */
    public String a() {
        return path;
    }
}
