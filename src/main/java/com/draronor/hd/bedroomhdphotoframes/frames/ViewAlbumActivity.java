/*
 * Shows the images in the app's album folder as a three-column grid and as a full-screen pager,
 * which a ViewSwitcher flips between. LoadImagesTask lists the folder on a background thread into
 * the static imagePaths, and both adapters read that one list, so any change must notify both of
 * them. Setting a wallpaper, sharing and deleting all act on the pager's current page. Deleting
 * waits on an interstitial ad, then a task removes the file, drops the list entry and clears the
 * media store row. Back returns from the pager to the grid before leaving the activity.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.draronor.adsconfig.AdManager;
import com.draronor.adsconfig.EventLogger;
import com.draronor.hd.bedroomhdphotoframes.vq3.drawer.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewAlbumActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static list of absolute file paths shared by both adapters and all tasks; each onCreate
     * replaces it.
     */
    private static List<String> imagePaths;
    /**
     * Written both by instantiateItem and by DeleteImageTask.onPreExecute, and read by the delete
     * steps.
     */
    private static int currentIndex;
    private RecyclerView albumList;
    private ViewPager viewPager;
    private ViewSwitcher viewSwitcher;
    private ImagePagerAdapter pagerAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * True while the switcher shows the pager; onBackPressed uses it to choose between going back
     * to the grid and finishing.
     */
    private boolean showingPreview = false;


    // Looks up the file's media store URI, inserting a new entry if the file is not indexed yet
    public static Uri getMediaUri(Context context, File file) {
        Uri uri = null;
        String path = file.getAbsolutePath();
        // Finds the row whose "_data" column equals the absolute path, reading only its "_id".
        Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cur != null && cur.moveToFirst()) {
            int id = cur.getInt(cur.getColumnIndex("_id"));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed whichever branch ran.
        if (cur != null) {
            cur.close();
        }
        return uri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewfile);
        EventLogger.getInstance(getApplicationContext()).logEvent("ViewAlbumActivity onCreate");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Albums");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.albumList = findViewById(R.id.list);
        this.viewSwitcher = findViewById(R.id.ViewSwitcher);
        Button set = findViewById(R.id.done_setwallpaper);
        Button delete = findViewById(R.id.done_delete);
        Button share = findViewById(R.id.done_share);
        delete.setOnClickListener(this);
        share.setOnClickListener(this);
        set.setOnClickListener(this);
        // A fresh list on each create, so paths from an earlier instance are dropped before
        // loading.
        imagePaths = new ArrayList();
        this.albumList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        this.viewPager = findViewById(R.id.pager);
        // The folder is listed off the UI thread, and the adapters are attached only once it
        // finishes.
        new LoadImagesTask().execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // Returning from the pager restores the action bar that the grid click hid.
        if (showingPreview) {
            viewSwitcher.showPrevious();
            getSupportActionBar().show();
            showingPreview = false;
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_setwallpaper:
                EventLogger.getInstance(getApplicationContext()).logEvent("ViewAlbumActivity onClick done_setwallpaper");
                // The interstitial is requested first, and the wallpaper steps then run without
                // waiting for it.
                AdManager.getInstance(getApplicationContext()).showInterstitial(this);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int deviceHeight = metrics.heightPixels;
                int deviceWidth = metrics.widthPixels;
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                // From KitKat on, the system crop screen is opened with a media store content URI;
                // older versions decode the whole file here and set it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The stored entry is a plain absolute path, so parsing it and taking getPath
                    // gives the same path back.
                    Uri uriPath = Uri.parse(imagePaths.get(viewPager.getCurrentItem()));
                    File file = new File(uriPath.getPath());
                    Uri uri = getMediaUri(getApplicationContext(), file);
                    assert uri != null;
                    startActivity(new Intent(wallpaperManager.getCropAndSetWallpaperIntent(uri)));
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 decodes at full colour depth for the wallpaper.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(imagePaths.get(viewPager.getCurrentItem()), options));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After setting the wallpaper, this tells the manager the screen size in pixels as
                // the desired wallpaper dimensions.
                wallpaperManager.suggestDesiredDimensions(deviceWidth, deviceHeight);
                Toast.makeText(getApplicationContext(), "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
                return;
            case R.id.done_share:
                EventLogger.getInstance(getApplicationContext()).logEvent("ViewAlbumActivity onClick done_share");
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpg");
                String shareTitle = getResources().getString(R.string.app_name);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                // The store address is built from this app's package name, so it always points at
                // the running app.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this awesome app '" + shareTitle + "' at\n"
                        + "https://play.google.com/store/apps/details?id=" + getPackageName()
                        + " \nThis photo Frame has been shared with you..\n");
                // The current page's image is attached as a file URI.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(viewPager.getCurrentItem()))));
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                return;
            case R.id.done_delete:
                AlertDialog.Builder builder;
                // The themed dialog wrapper is used only from LOLLIPOP_MR1 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.alertdialog));
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                EventLogger.getInstance(getApplicationContext()).logEvent("ViewAlbumActivity onClick done_delete");
                builder.setTitle("Delete");
                builder.setMessage("Are you sure?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdManager adManager = AdManager.getInstance(getApplicationContext());
                        final InterstitialAd interstitialAd = adManager.getInterstitialAd();
                        // Deletion is deferred to the ad listener: closing the ad or a failed load
                        // both start DeleteImageTask, and a load that arrives later shows the ad
                        // first.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                new DeleteImageTask().execute(new Void[0]);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                new DeleteImageTask().execute(new Void[0]);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                        // An ad loaded before the listener was set tells it nothing: shown now, its
                        // close deletes.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdManager adManager = AdManager.getInstance(getApplicationContext());
                        // Choosing No deletes nothing and only requests an interstitial.
                        adManager.showInterstitial(ViewAlbumActivity.this);
                    }
                }).show();
                return;
            default:
                return;
        }
    }

    /**
     * Runs after the file is gone. From Ice Cream Sandwich on, it scans the path, and when delete
     * is set and the scan yields a URI, it removes that media store row. On older versions it
     * broadcasts media-mounted for all external storage to start a rescan instead.
     */
    private void refreshMediaStore(final String path, final boolean delete) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (delete && uri != null) {
                        getApplicationContext().getContentResolver().delete(uri, null, null);
                    }
                }
            });
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    class DeleteImageTask extends AsyncTask {
        private ProgressDialog progressDialog;

        protected Boolean deleteCurrentImage(Void... voids) {
            // Reads currentIndex, which onPreExecute set, and returns false without touching the
            // list if File.delete fails.
            return new File(imagePaths.get(currentIndex)).delete();
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(ViewAlbumActivity.this);
            this.progressDialog.setMessage("Loading ...");
            this.progressDialog.show();
            // The visible page is captured on the UI thread because instantiateItem also writes
            // currentIndex, and it can build neighbouring pages.
            currentIndex = viewPager.getCurrentItem();
        }

        protected void handleDeleteResult(Boolean fileDeleted) {
            // The base onPostExecute does nothing here; the real work follows.
            super.onPostExecute(fileDeleted);
            progressDialog.dismiss();
            if (fileDeleted) {
                // The path is read before remove, because after removal the same index names the
                // next image.
                refreshMediaStore(imagePaths.get(currentIndex), true);
                imagePaths.remove(currentIndex);
                // A per-item notice keeps the grid positions in step with the shortened list.
                albumAdapter.notifyItemRemoved(currentIndex);
                viewPager.destroyDrawingCache();
                // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
                // rebuild its pages from the new list.
                pagerAdapter.notifyDataSetChanged();
                pagerAdapter.finishUpdate(viewPager);
                // Once the last image is removed, the view goes back to the grid and shows the
                // empty-album label.
                if (imagePaths.size() == 0) {
                    viewSwitcher.showPrevious();
                    getSupportActionBar().show();
                    TextView txtnoimage = findViewById(R.id.txtnoimage);
                    txtnoimage.setVisibility(View.VISIBLE);
                    showingPreview = false;
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return deleteCurrentImage((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handleDeleteResult((Boolean) obj);
        }
    }

    /**
     * Builds each pager page from the shared list, and the root view returned is also the page
     * object.
     */
    class ImagePagerAdapter extends PagerAdapter {
        Context context;
        View currentView;
        LayoutInflater inflater;

        ImagePagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count is read live from the shared list, so it changes once notifyDataSetChanged
            // is called.
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        // Makes the pager rebuild every page when the data changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // currentView only ever holds the most recently built page.
            this.currentView = this.inflater.inflate(R.layout.pager_item, container, false);
            ((ImageView) this.currentView.findViewById(R.id.imageView)).setImageURI(Uri.parse(imagePaths.get(position)));
            container.addView(this.currentView);
            // The pager also builds pages next to the visible one, so this can set currentIndex to
            // a page the user is not viewing.
            currentIndex = position;
            return this.currentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }

    /**
     * Fills the shared list from the album folder, then attaches both adapters, or shows the empty
     * label if the folder had no entries.
     */
    private class LoadImagesTask extends AsyncTask {
        File folder;

        protected Void loadImagePaths(Void... voids) {
            // Every entry of the folder is added without filtering by type, in whatever order
            // listFiles returns them, which File does not guarantee.
            for (File imgFile : this.folder.listFiles()) {
                do {
                    imagePaths.add(imgFile.getAbsolutePath());
                } while (isCancelled());
            }
            return null;
        }

        /**
         * Runs on the UI thread; the adapters are created only for a non-empty list, so the pager
         * and grid stay empty otherwise.
         */
        protected void showImages(Void aVoid) {
            super.onPostExecute(aVoid);
            TextView txtnoimage = findViewById(R.id.txtnoimage);
            if (imagePaths.size() != 0) {
                txtnoimage.setVisibility(View.GONE);
                pagerAdapter = new ImagePagerAdapter(getApplicationContext());
                albumAdapter = new AlbumAdapter();
                viewPager.setAdapter(pagerAdapter);
                albumList.setAdapter(albumAdapter);
                return;
            }
            txtnoimage.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadImagePaths((Void[]) objects);
        }

        @Override
        protected void onPreExecute() {
            // The folder is found on the UI thread before the background step reads it.
            this.folder = ImageSaver.getAlbumFolder(getApplicationContext(), getString(R.string.app_folder));
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object obj) {
            showImages((Void) obj);
        }
    }

    /**
     * Grid of album thumbnails, whose cells open the pager at the matching image.
     */
    class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AlbumViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_album, parent, false);
            return new AlbumViewHolder(view);
        }

        public void bindHolder(final AlbumViewHolder holder, int position) {
            // getAdapterPosition is used instead of position so the index matches the current list
            // after earlier removals.
            holder.previewImage.setImageURI(Uri.parse(imagePaths.get(holder.getAdapterPosition())));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click flips to the pager, hides the action bar and sets the flag that
                    // onBackPressed checks, so back returns to the grid.
                    viewSwitcher.showNext();
                    getSupportActionBar().hide();
                    viewPager.setCurrentItem(holder.getAdapterPosition());
                    showingPreview = true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            SquareImageView previewImage;

            AlbumViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                previewImage = itemView.findViewById(R.id.picture);
            }
        }
    }
}
