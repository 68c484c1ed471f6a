/*
 * Robolectric tests of ViewAlbumActivity against the album folder that ImageSaver resolves. save
 * writes JPEGs into that folder, and open builds the activity and waits for it to load. Each test
 * then drives the grid, the preview and the action buttons. waitFor, click, nextStarted and halves
 * come from AppTest.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.draronor.hd.bedroomhdphotoframes.vq3.drawer.ImageSaver;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AlbumTest extends AppTest {

    private File folder() {
        return ImageSaver.getAlbumFolder(app, app.getString(R.string.app_folder));
    }

    /**
     * Files are named saved0.jpg, saved1.jpg and so on, overwriting any file with the same name.
     */
    private void save(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder(), "saved" + i + ".jpg"))) {
                halves(20, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    private static ViewGroup grid(ViewAlbumActivity album) {
        // The grid is taken as the first child of the list view.
        return (ViewGroup) ((ViewGroup) album.findViewById(R.id.list)).getChildAt(0);
    }

    private static boolean noImageNote(ViewAlbumActivity album) {
        return album.findViewById(R.id.txtnoimage).getVisibility() == View.VISIBLE;
    }

    /** The album once it has loaded, with its first image tapped when it has one. */
    private static ViewAlbumActivity open() {
        ViewAlbumActivity album = Robolectric.buildActivity(ViewAlbumActivity.class).setup().get();
        // Either a cell or the no-image note marks the load as finished.
        waitFor(() -> grid(album).getChildCount() > 0 || noImageNote(album));
        // Tapping the first cell leaves the album in preview, which a test must leave with
        // onBackPressed before it can use the grid.
        if (grid(album).getChildCount() > 0) {
            click(grid(album).getChildAt(0));
        }
        return album;
    }

    @Test
    public void theGridShowsEachImageOrTheNoImageNote() throws Exception {
        // Before any save the folder has no images, so the note shows.
        assertTrue(noImageNote(open()));
        save(2);
        ViewAlbumActivity album = open();
        assertEquals(2, grid(album).getChildCount());
        assertFalse(noImageNote(album));
        // A grid binds holders that it made before the last one: each shows the image in its own cell.
        ViewAlbumActivity.AlbumAdapter adapter = album.new AlbumAdapter();
        // Two holders are made and only the first is bound, so a bind that wrote into the most
        // recently created holder would fail the second assertion.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(grid(album), 0);
        RecyclerView.ViewHolder last = adapter.onCreateViewHolder(grid(album), 0);
        adapter.onBindViewHolder(first, 0);
        assertNotNull(((ImageView) first.itemView.findViewById(R.id.picture)).getDrawable());
        assertNull(((ImageView) last.itemView.findViewById(R.id.picture)).getDrawable());
    }

    @Test
    public void aTapPreviewsTheImageWithoutTheBarAndBackReturns() throws Exception {
        save(2);
        ViewAlbumActivity album = open();
        // open left the preview of the first image showing; this back press returns to the grid so
        // the second cell can be tapped.
        album.onBackPressed();
        click(grid(album).getChildAt(1));
        ViewSwitcher switcher = album.findViewById(R.id.ViewSwitcher);
        // Child 1 of the switcher is the preview, and the pager sits on the tapped image's index.
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(1, ((ViewPager) album.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(album.getActionBar().isShowing());
        album.onBackPressed();
        assertEquals(0, switcher.getDisplayedChild());
        assertTrue(album.getActionBar().isShowing());
        // Back from the preview only switches views; the activity stays open.
        assertFalse(album.isFinishing());
    }

    @Test
    public void setWallpaperCropsTheShownImage() throws Exception {
        save(1);
        installWallpaperHost();
        click(open(), R.id.done_setwallpaper);
        Intent crop = nextStarted();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
        // The image goes to the cropper as a content uri.
        assertEquals("content", crop.getData().getScheme());
    }

    @Test
    public void shareSendsTheShownImage() throws Exception {
        save(1);
        click(open(), R.id.done_share);
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        // open tapped the first cell, which shows saved0.jpg.
        assertEquals(new File(folder(), "saved0.jpg").getPath(), stream.getPath());
    }

    @Test
    public void deleteAsksAndYesRemovesTheImageAndItsCell() throws Exception {
        save(2);
        ViewAlbumActivity album = open();
        click(album, R.id.done_delete);
        // The negative button cancels, so both files stay.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, folder().list().length);
        for (int left = 1; left >= 0; left--) {
            click(album, R.id.done_delete);
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
            // Copied into an effectively final local so the lambda can read it.
            int expected = left;
            // Each yes removes both the file and a grid cell, so the wait covers both changes.
            waitFor(() -> folder().list().length == expected && grid(album).getChildCount() == expected);
        }
        // After the last delete, the note shows in place of the empty grid.
        assertTrue(noImageNote(album));
    }
}
