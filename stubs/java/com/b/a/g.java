// Stand-in for the image loader: decodes an asset url (file:///android_asset/...), a file path or
// an http url off the main thread and hands the bitmap over on the main thread.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class g {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;

    private g(Context context) {
        this.context = context.getApplicationContext();
    }

    public static g a(Fragment fragment) {
        return new g(fragment.getActivity());
    }

    public static g b(Context context) {
        return new g(context);
    }

    /** A request for the model: an asset url, a file path or url, or an http url. */
    public Request a(Object model) {
        return new Request(String.valueOf(model));
    }

    public class Request {
        private final String model;

        Request(String model) {
            this.model = model;
        }

        /** The request as a bitmap. */
        public Request h() {
            return this;
        }

        public void a(final ImageView view) {
            a(new com.b.a.h.b.g<Bitmap>() {
                @Override
                public void a(Bitmap bitmap, com.b.a.h.a.c<? super Bitmap> transition) {
                    view.setImageBitmap(bitmap);
                }
            });
        }

        /** Loads off the main thread, then gives the target the bitmap; a failed load gives it nothing. */
        public void a(final com.b.a.h.b.g<Bitmap> target) {
            final Handler main = new Handler(Looper.getMainLooper());
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try (InputStream in = open()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        main.post(() -> target.a(bitmap, null));
                    }
                } catch (Exception e) {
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
