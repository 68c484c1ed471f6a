// Stand-in for the image cropper's entry point: starts CropImageActivity on an image and reads its
// result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class d {
    static final int REQUEST_CODE = 203;
    static final String EXTRA_GUIDELINES = "guidelines";

    /** The crop screen's builder for the image. */
    public static Builder a(Uri source) {
        return new Builder(source);
    }

    /** The crop screen's result carried by its intent. */
    public static b a(Intent data) {
        return new b(data == null ? null : data.getData());
    }

    public static final class Builder {
        private final Intent intent = new Intent();

        Builder(Uri source) {
            intent.setData(source);
        }

        public Builder a(CropImageView.b guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        /** Starts the crop screen for result 203 from the fragment. */
        public void a(Context context, Fragment fragment) {
            intent.setClass(context, CropImageActivity.class);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public static final class b {
        private final Uri uri;

        b(Uri uri) {
            this.uri = uri;
        }

        /** The uri of the cropped image's file. */
        public Uri a() {
            return uri;
        }
    }
}
