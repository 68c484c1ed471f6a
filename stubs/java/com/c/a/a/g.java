// Stand-in for the image chooser's listener: a(d) several images, a(c) one image, a_(String) failure.
package com.c.a.a;

public interface g {
    void a(d images);

    void a(c image);

    void a_(String reason);
}
