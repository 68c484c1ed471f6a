// Stand-in for the image loader's target, which is handed the loaded resource.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class SimpleTarget<T> {

    public abstract void onResourceReady(T resource, GlideAnimation<? super T> transition);
}
