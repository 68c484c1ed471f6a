/*
 * Base class of the app's Robolectric tests, with native graphics so bitmaps hold real pixels. It
 * keeps the application in a field set before each test, and offers helpers that grant
 * permissions, run the main looper, tap views and pop the next started intent. It also builds a
 * half red, half blue test bitmap, stands in a content provider for the system media store,
 * registers a wallpaper cropper activity and opens the frames screen with a given photo.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The helpers the tests share: the app under Robolectric with native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * The read and write storage permissions, granted together by tests that save or pick files.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** Runs the main looper, 50 ms of its clock a step, until the condition holds, at most 20 s. */
    static void waitFor(BooleanSupplier condition) {
        // The 20 s limit is real time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each step advances the looper's clock 50 ms, then sleeps 10 ms of real time so other
            // threads, such as an HTTP server or a background load, can make progress; a 4 s timer
            // on the looper thus fires after about 80 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent early exit.
                throw new AssertionError(e);
            }
        }
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        // Runs what the click posted, so its effects are visible when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        // Removes and returns the next intent the app started, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A bitmap whose left half is red and right half blue. */
    static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Columns 0 to width/2 - 1 turn red; for width 40 that is columns 0 to 19, and for an odd
        // width 5 only columns 0 and 1, so pixel (0, 0) is red and the right edge blue.
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    /** The system's media store as an app of target 23 sees it: a file's path inserted gives it a uri. */
    public static class MediaStoreHost extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with only an _id column.
            return new MatrixCursor(new String[]{"_id"});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns the given uri with id 1 appended.
            return ContentUris.withAppendedId(uri, 1);
        }

        /** The media scanner, which a camera intent's file output goes through: the file's uri comes back. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // The path argument comes back as a file uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Installs the system's media store and wallpaper cropper, the hosts of the crop-and-set-wallpaper screen. */
    void installWallpaperHost() {
        // Registered under the authority "media", the one the media store's uris use.
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "com.android.wallpapercropper.Crop");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
        // The filter takes the crop action with content uris only, so a crop intent for a content
        // uri resolves to this activity.
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addDataScheme("content");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, filter);
    }

    static FramesActivity openFrames(Bitmap photo) throws Exception {
        // The photo reaches the frames screen only through this static field, so it must be set
        // before the activity is built and set up.
        StartFragment.croppedBitmap = photo;
        return Robolectric.buildActivity(FramesActivity.class).setup().get();
    }
}
