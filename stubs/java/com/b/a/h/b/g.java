// Stand-in for the image loader's target, which is handed the loaded resource.
package com.b.a.h.b;

public abstract class g<T> {

    public abstract void a(T resource, com.b.a.h.a.c<? super T> transition);
}
