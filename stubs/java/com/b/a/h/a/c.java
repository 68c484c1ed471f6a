// Stand-in for the image loader's transition; this loader shows each resource at once, with none.
package com.b.a.h.a;

public interface c<T> {
}
