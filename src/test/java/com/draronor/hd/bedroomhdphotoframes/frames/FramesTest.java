/*
 * Tests the frames screen opened with a 40 by 30 half red, half blue photo. Taps on its buttons
 * and galleries are checked through the shown photo's corner pixel, the frame's background, green
 * pixels drawn by a text sticker, the number of files in the album folder, toasts, and the intents
 * the screen starts. Tests that write files wait for the album count to change, since saving may
 * finish later than the click.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draronor.hd.bedroomhdphotoframes.vq3.drawer.ImageSaver;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FramesTest extends AppTest {

    private static int shownPixel(ImageView view) {
        // The top-left pixel of the shown bitmap: red for the original photo, blue once it is
        // mirrored.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int greenPixels(View view) {
        // Draws the view into a bitmap of its own size and counts pixels that are exactly
        // Color.GREEN; a text sticker drawn in green makes this positive.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int count = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                count += drawn.getPixel(x, y) == Color.GREEN ? 1 : 0;
            }
        }
        return count;
    }

    private File[] album() {
        // The files in the app's album folder, which each save adds to.
        return ImageSaver.getAlbumFolder(app, app.getString(R.string.app_folder)).listFiles();
    }

    @Test
    public void aFrameTapSetsThatFrame() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.llframe);
        Gallery gallery = frames.findViewById(R.id.myGallery);
        assertEquals(3, gallery.getAdapter().getCount());
        // Position 1 is the second frame, whose asset is frame2.png; its top-left pixel is what
        // the frame's background must end up showing.
        gallery.performItemClick(null, 1, 1);
        int border = BitmapFactory.decodeStream(app.getAssets().open("frame/frame2.png")).getPixel(0, 0);
        ImageView frame = frames.findViewById(R.id.imageViewFrame);
        waitFor(() -> ((BitmapDrawable) frame.getBackground()).getBitmap().getPixel(0, 0) == border);
    }

    @Test
    public void anEffectTapShowsTheFilterAndTheOpacityBarRedrawsIt() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.effect);
        Gallery gallery = frames.findViewById(R.id.myGallery);
        assertEquals(31, gallery.getAdapter().getCount());
        // Effect 17 turns the red top-left pixel cyan.
        gallery.performItemClick(null, 17, 17);
        ImageView photo = frames.findViewById(R.id.imgMain);
        waitFor(() -> shownPixel(photo) == Color.CYAN);
        SeekBar opacity = frames.findViewById(R.id.seekbarOpacity);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // Opacity 0 applied on release restores the photo's original red.
        opacity.setProgress(0);
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        assertEquals(Color.RED, shownPixel(photo));
    }

    @Test
    public void aTextResultAddsAStickerAndAnEmptyOneNone() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.llsave);
        // A first save makes one album file before the text editor is tried.
        waitFor(() -> album().length == 1);
        click(frames, R.id.lltext);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent editor = nextStarted();
        assertEquals(TextActivity.class.getName(), editor.getComponent().getClassName());
        View stickers = frames.findViewById(R.id.galleryImageLayout);
        // A result with no text adds nothing, so no green pixels are drawn.
        shadowOf(frames).receiveResult(editor, Activity.RESULT_OK, new Intent());
        assertEquals(0, greenPixels(stickers));
        // A text result in green must draw green pixels into the sticker layer.
        shadowOf(frames).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("text", "Hi")
                .putExtra("fontstyle", "fonts/DejaVuSerif.ttf").putExtra("textcolor", Color.GREEN));
        assertTrue(greenPixels(stickers) > 0);
        click(frames, R.id.save);
        // The added sticker counts as a change, so saving again writes a second file.
        waitFor(() -> album().length == 2);
    }

    @Test
    public void swapMirrorsThePhoto() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.llswap);
        // After mirroring, the top-left pixel comes from the blue right half.
        assertEquals(Color.BLUE, shownPixel(frames.findViewById(R.id.imgMain)));
    }

    @Test
    public void setWallpaperAsksForItsPermissionsFirst() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.setwallpaper);
        assertEquals(Manifest.permission.SET_WALLPAPER, shadowOf(frames).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS);
        installWallpaperHost();
        // Drops the permission request intent so the next one read is the crop intent.
        nextStarted();
        click(frames, R.id.llsetwallpaper);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent crop = nextStarted();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
        assertEquals("content", crop.getData().getScheme());
    }

    @Test
    public void saveWritesOnceForEachChange() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.llsave);
        waitFor(() -> album().length == 1);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(BitmapFactory.decodeFile(album()[0].getPath()) != null);
        click(frames, R.id.save);
        // Saving again without a change writes no new file.
        assertEquals(1, album().length);
        click(frames, R.id.swap);
        // Mirroring is a change, so this save writes a second file.
        click(frames, R.id.save);
        waitFor(() -> album().length == 2);
    }

    @Test
    public void shareSavesAndSendsTheFile() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.share);
        // The started intent wraps the send intent in EXTRA_INTENT; its stream must point at the
        // file the share saved.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(album()[0].getPath(), stream.getPath());
    }

    @Test
    public void withoutAnAlbumFolderShareAndWallpaperSayTheyFailed() throws Exception {
        // A plain file created at the album folder's path keeps the folder from being made, so
        // both share and wallpaper must fail.
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_folder));
        taken.getParentFile().mkdirs();
        assertTrue(taken.createNewFile());
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.llshare);
        assertEquals("Sorry! An error occurred.", ShadowToast.getTextOfLatestToast());
        grant(Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS);
        click(frames, R.id.setwallpaper);
        // Two toasts: one from share, one from wallpaper; no crop screen is started.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Sorry! An error occurred.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void aDragMovesThePhoto() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        ImageView photo = frames.findViewById(R.id.imgMain);
        float[] before = new float[9];
        photo.getImageMatrix().getValues(before);
        long now = SystemClock.uptimeMillis();
        // Dragging from (100, 100) to (150, 130) must move the image matrix by 50 and 30.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 150, 130, 0));
        float[] after = new float[9];
        photo.getImageMatrix().getValues(after);
        assertEquals(50, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(30, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void backClosesTheGalleryFirst() throws Exception {
        FramesActivity frames = openFrames(halves(40, 30));
        click(frames, R.id.lleffect);
        // The first back only hides the open gallery and the opacity bar; the second closes the
        // screen.
        frames.onBackPressed();
        assertEquals(View.INVISIBLE, frames.findViewById(R.id.myGallery).getVisibility());
        assertEquals(View.GONE, frames.findViewById(R.id.seekbarOpacity).getVisibility());
        assertFalse(frames.isFinishing());
        frames.onBackPressed();
        assertTrue(frames.isFinishing());
    }
}
