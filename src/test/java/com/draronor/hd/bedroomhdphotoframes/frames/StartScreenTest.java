/*
 * Tests the start screen's buttons: picking from the gallery, taking a photo with or without a
 * rebuilt screen, the camera permission prompt, My Work and More Apps. A picked or captured photo
 * goes through the cropper library's crop screen, whose result is handed back to the start screen.
 * The test then expects the frames screen to start, with the cropped bitmap the same size as the
 * source, so the whole image was kept.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartScreenTest extends AppTest {

    static MainActivity start() {
        // setup() creates, starts and resumes the activity, so its views are laid out.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void writePng(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps Crop on the crop screen the start screen opened, hands back its result, and waits for the frames screen. */
    private void cropAndExpectFrames(MainActivity main, int width, int height) {
        // The crop intent must be the next started activity, so the caller must already have
        // popped any earlier intent.
        Intent cropIntent = nextStarted();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(main).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(FramesActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The crop keeps the whole image, so the size matches the file written: 40 by 30 picked,
        // 24 by 36 captured.
        assertEquals(width, StartFragment.croppedBitmap.getWidth());
        assertEquals(height, StartFragment.croppedBitmap.getHeight());
    }

    @Test
    public void galleryPickIsCroppedAndOpensFrames() throws Exception {
        grant(STORAGE);
        MainActivity main = start();
        click(main, R.id.btnGallery);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A PNG in the cache directory stands as the picked content, returned as a file uri.
        File picked = new File(app.getCacheDir(), "picked.png");
        writePng(picked, 40, 30);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndExpectFrames(main, 40, 30);
    }

    /** Takes a photo, with the screen rebuilt (its chooser lost, as when the process is killed) meanwhile or not. */
    private void captureAndExpectFrames(boolean rebuilt) throws Exception {
        grant(Manifest.permission.CAMERA);
        grant(STORAGE);
        // The media store provider must be in place before the capture intent is built.
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.btnClickImage);
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written at the EXTRA_OUTPUT path, as a camera app would.
        writePng(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 24, 36);
        // recreate() builds a new activity, so the capture result must be handled without state
        // the old one kept in memory.
        MainActivity main = rebuilt ? controller.recreate().get() : controller.get();
        // The result intent is empty; the capture is found through the file alone.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
        cropAndExpectFrames(main, 24, 36);
    }

    @Test
    public void cameraCaptureIsCroppedAndOpensFrames() throws Exception {
        captureAndExpectFrames(false);
    }

    @Test
    public void cameraCaptureAfterTheScreenIsRebuiltIsCroppedAndOpensFrames() throws Exception {
        captureAndExpectFrames(true);
    }

    @Test
    public void cameraWithoutPermissionAsksAndOpensNothing() {
        MainActivity main = start();
        click(main, R.id.btnCamera);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The permission request is the only intent started; no camera intent follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertNull(nextStarted());
    }

    @Test
    public void myWorkOpensTheAlbumAfterTheAdFails() {
        grant(STORAGE);
        MainActivity main = start();
        click(main, R.id.btnMyWork);
        // The album opens only after the ad attempt ends, so the test waits for it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ViewAlbumActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        MainActivity main = start();
        click(main, R.id.btnMore);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The store page URL is the one in the string resources.
        assertEquals(main.getString(R.string.moreapps_url), view.getDataString());
    }
}
