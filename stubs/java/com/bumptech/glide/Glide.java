// Stand-in for the image loader Glide: decodes an asset url (file:///android_asset/...), a file
// path or an http url off the main thread and hands the bitmap over on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class Glide {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;

    private Glide(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Glide with(Fragment fragment) {
        return new Glide(fragment.getActivity());
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    /** A request for the model: an asset url, a file path or url, or an http url. */
    public Request load(Object model) {
        return new Request(String.valueOf(model));
    }

    public class Request {
        private final String model;

        Request(String model) {
            this.model = model;
        }

        /** The request as a bitmap. */
        public Request asBitmap() {
            return this;
        }

        /**
         * Earlier loads into the view aren't cancelled, unlike Glide, so a slower one can land
         * last.
         */
        public void into(final ImageView view) {
            into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                    view.setImageBitmap(bitmap);
                }
            });
        }

        /** Loads off the main thread, then gives the target the bitmap; a failed load gives it nothing. */
        public void into(final SimpleTarget<Bitmap> target) {
            final Handler main = new Handler(Looper.getMainLooper());
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try (InputStream in = open()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        main.post(() -> target.onResourceReady(bitmap, null));
                    }
                } catch (Exception e) {
                    // Glide would call onLoadFailed; here the error is only printed.
                    e.printStackTrace();
                }
            });
        }

        private InputStream open() throws Exception {
            if (model.startsWith(ASSET_PREFIX)) {
                return context.getAssets().open(model.substring(ASSET_PREFIX.length()));
            }
            if (model.startsWith("http")) {
                return new URL(model).openStream();
            }
            return new FileInputStream(model.startsWith("file://") ? model.substring(7) : model);
        }
    }
}
