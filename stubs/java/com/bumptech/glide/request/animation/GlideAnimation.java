// Stand-in for the image loader's transition; this loader shows each resource at once, with none.
package com.bumptech.glide.request.animation;

public interface GlideAnimation<T> {
}
