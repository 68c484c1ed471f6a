/*
 * Runs a photo-frame editor screen: the cropped photo from StartFragment becomes the main image, a
 * frame image from the app's assets is drawn as the background of a second view, and a horizontal
 * gallery offers either frame or effect thumbnails. Tapping an effect runs it in a background task
 * and shows the result drawn over the unedited photo, and the opacity bar redraws that result at a
 * chosen alpha. Text returns from TextActivity and is added to the sticker view as a sticker.
 * Save, share and set-wallpaper all write the sticker view to one file, tracked in the static
 * savedImagePath. Frame, effect, text and flip changes reset that path to null, so the next export
 * writes a new file. Text, wallpaper and save first wait for an interstitial ad, with a progress
 * dialog covering the wait.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.draronor.adsconfig.AdManager;
import com.draronor.adsconfig.EventLogger;
import com.draronor.hd.bedroomhdphotoframes.vq3.drawer.ImageSaver;
import com.draronor.hd.bedroomhdphotoframes.vq3.sticker.StickerView;
import com.draronor.hd.bedroomhdphotoframes.vq3.sticker.TextSticker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Both the seven toolbar buttons and their seven enclosing layouts use this activity as their
 * click listener, and onClick gives each button and layout pair one shared case.
 */
public class FramesActivity extends Activity implements View.OnClickListener {


    private ImageView mainImage;
    private StickerView stickerView;
    private ImageView frameView;
    private ArrayList<String> frameAssets = new ArrayList<>();
    /**
     * Gallery thumbnails for effects. The clicked position is passed unchanged to applyEffect as
     * its case number, so the thumbnail at position n must picture case n.
     */
    private ArrayList<String> effectAssets = new ArrayList<>();
    private Gallery gallery;
    /**
     * Holds "", "Frames" or "Effects". Gallery clicks treat any value other than "Frames" as
     * effects. Back and saveImage clear it, so the next tap on a tool rebuilds its adapter.
     */
    private String currentCategory = "";
    private String[] fontFamilies;

    /**
     * Static and set in onCreate from the display metrics. The gallery adapter sizes thumbnails
     * from screenHeight, and the pre-KitKat wallpaper path passes both values as the desired
     * dimensions.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Absolute path of the last file written, or null when the picture changed after that write.
     * saveToStorage writes only while it is null, so repeated exports of an unchanged picture
     * reuse one file.
     */
    public static String savedImagePath = null;

    /**
     * Its progress is used directly as a paint alpha (0 to 255). onCreate caps it at 250, and
     * effects and flips reset it to that cap.
     */
    private DiscreteSeekBar opacitySeekBar;
    /**
     * Latest filter output, before it is merged with the photo. applyAlpha fades this bitmap when
     * the opacity thumb is released.
     */
    private Bitmap currentBitmap;
    /**
     * The base that every effect is computed from, so effects replace one another instead of
     * stacking. swapImage replaces it with a flipped bitmap.
     */
    private Bitmap originalBitmap;
    private ImageFilters imageFilters;
    private TextSticker textSticker;
    private ProgressDialog progressDialog;
    private View snackbarAnchor;

    private boolean listFrameAssets(String path) {
        boolean isSuccess = false;
        try {
            String[] list = getAssets().list(path);
            if (list.length > 0) {
                for (String file : list) {
                    if (!listFrameAssets(path + "/" + file))
                        return false;
                }
            } else {
                String filePath = "file:///android_asset/" + path;
                frameAssets.add(filePath);
            }
            isSuccess = true;
        } catch (IOException e) {

        }

        return isSuccess;

    }

    /**
     * Same walk as listFrameAssets, filling effectAssets instead. onCreate ignores the returned
     * flag.
     */
    private boolean listEffectAssets(String path) {
        boolean isSuccess = false;
        try {
            String[] list = getAssets().list(path);
            if (list.length > 0) {
                for (String file : list) {
                    if (!listEffectAssets(path + "/" + file))
                        return false;
                }
            } else {
                String filePath = "file:///android_asset/" + path;
                effectAssets.add(filePath);
            }
            isSuccess = true;
        } catch (IOException e) {

        }

        return isSuccess;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        // Both lists must be built before the default frame below reads the first frame entry.
        listFrameAssets("frame");
        listEffectAssets("effect");
        EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onCreate");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Stored in static fields before any gallery adapter reads screenHeight.
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        fontFamilies = getResources().getStringArray(R.array.FontFamily);

        // Cleared so a file saved for an earlier picture is never reused for this one.
        savedImagePath = null;
        LinearLayout llFrame = findViewById(R.id.llframe);
        LinearLayout llEffect = findViewById(R.id.lleffect);
        LinearLayout llText = findViewById(R.id.lltext);
        LinearLayout llSwap = findViewById(R.id.llswap);
        LinearLayout llSetWallpaper = findViewById(R.id.llsetwallpaper);
        LinearLayout llSave = findViewById(R.id.llsave);
        LinearLayout llShare = findViewById(R.id.llshare);
        snackbarAnchor = findViewById(R.id.relsnackbar);

        llFrame.setOnClickListener(this);
        llEffect.setOnClickListener(this);
        llText.setOnClickListener(this);
        llSwap.setOnClickListener(this);
        llSetWallpaper.setOnClickListener(this);
        llSave.setOnClickListener(this);
        llShare.setOnClickListener(this);

        Button btnFrame = findViewById(R.id.frame);
        Button btnEffect = findViewById(R.id.effect);
        Button btnText = findViewById(R.id.text);
        Button btnSwap = findViewById(R.id.swap);
        Button btnSetWallpaper = findViewById(R.id.setwallpaper);
        Button btnSave = findViewById(R.id.save);
        Button btnShare = findViewById(R.id.share);
        btnFrame.setOnClickListener(this);
        btnEffect.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnSwap.setOnClickListener(this);
        btnSetWallpaper.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        frameView = findViewById(R.id.imageViewFrame);

        // The first listed frame is loaded asynchronously as a bitmap and becomes frameView's
        // background when ready. Until then no frame is shown.
        String url = frameAssets.get(0);
        Glide.with(getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                frameView.setBackground(drawable);
            }
        });

        stickerView = findViewById(R.id.galleryImageLayout);
        mainImage = findViewById(R.id.imgMain);

        mainImage.setOnTouchListener(new ImageTouchListener(this, mainImage));


        // StartFragment.croppedBitmap must be set before this activity starts. All effects and
        // flips are derived from the bitmap taken here.
        originalBitmap = Bitmap.createBitmap(StartFragment.croppedBitmap);
        // Starting currentBitmap as the original means the opacity bar fades the plain photo
        // before any effect is chosen.
        currentBitmap = originalBitmap;
        mainImage.setImageBitmap(originalBitmap);

        opacitySeekBar = findViewById(R.id.seekbarOpacity);
        imageFilters = new ImageFilters();
        gallery = findViewById(R.id.myGallery);
        // In frame mode the tapped frame is loaded and the opacity bar is hidden. Otherwise the
        // bar is shown and the effect runs only when its position differs from selectedEffect. For
        // example, tapping effect 5 twice runs it once, and tapping 0 afterwards restores the
        // original.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (currentCategory.equals("Frames")) {
                    String url = frameAssets.get(position);
                    Glide.with(getApplicationContext()).load(url).asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                                    frameView.setBackground(drawable);
                                }
                            });
                    opacitySeekBar.setVisibility(View.GONE);
                } else {
                    if(opacitySeekBar.getVisibility()!=View.VISIBLE)
                        opacitySeekBar.setVisibility(View.VISIBLE);
                    if (selectedEffect != position) {
                        new EffectTask(originalBitmap, position).execute();
                        selectedEffect = position;
                    }
                }
                // Any frame or effect tap marks the saved file as stale, even a repeated effect
                // tap that is skipped above.
                savedImagePath = null;
            }

        });

        // Shared by the ad waits in onClick. It is not cancelable, so the user can't act until a
        // listener dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ...");

        opacitySeekBar.setMax(250);
        opacitySeekBar
                .setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                        // Runs only when the thumb is released, not on every step. For example,
                        // progress 125 draws currentBitmap at about half opacity over
                        // originalBitmap, blending the effect with the photo. This does not reset
                        // savedImagePath.
                        updatePreview(applyAlpha(currentBitmap, seekBar.getProgress()));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 101 is the request made by openTextEditor. Results that are cancelled or have no
        // "text" extra add nothing.
        if (resultCode == RESULT_OK && requestCode == 101) {

            if (data.getStringExtra("text") != null) {
                String fontStyle = data.getExtras().getString("fontstyle");
                String patternStyle = data.getExtras().getString("patternstyle");
                int textColor = data.getExtras().getInt("textcolor");
                // A new sticker is built for each result. The field keeps only the latest one, and
                // the pattern callback below reads it.
                textSticker = new TextSticker(this);
                textSticker.setText(data.getStringExtra("text"));

                // fontstyle is an asset path handed to Typeface.createFromAsset. An empty or
                // absent value keeps the sticker's own typeface.
                if (fontStyle != null && !fontStyle.equalsIgnoreCase("")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), data.getExtras().getString("fontstyle"));
                    textSticker.setTypeface(typeface);
                }
                if (patternStyle != null && !patternStyle.equals("")) {
                    // The pattern image loads asynchronously, so its repeating shader is set on
                    // the paint after the sticker has already been refreshed and added below.
                    Glide.with(getApplicationContext()).load(data.getExtras().get("patternstyle")).asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    textSticker.getPaint().setShader(new BitmapShader(resource,
                                            android.graphics.Shader.TileMode.REPEAT,
                                            android.graphics.Shader.TileMode.REPEAT));
                                }
                            });
                }
                // A color of 0 is both the getInt default for a missing extra and transparent
                // black. Either way the sticker keeps its own color.
                if (textColor != 0) {
                    textSticker.setTextColor(textColor);
                }
                textSticker.refresh();
                stickerView.addSticker(textSticker);
                savedImagePath = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs applyEffect off the UI thread and uses its own dialog, separate from the activity's
     * progressDialog. source is the original bitmap at the time of the tap.
     */
    class EffectTask extends AsyncTask<Void, Void, Bitmap> {
        Bitmap source;
        int effectIndex;
        private ProgressDialog progressDialog;

        EffectTask(Bitmap originalBitmap, int effect) {
            source = originalBitmap;
            effectIndex = effect;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return applyEffect(source, effectIndex);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The opacity is reset before the effect runs, so the new result starts at the bar's
            // maximum.
            opacitySeekBar.setProgress(250);
            progressDialog = new ProgressDialog(FramesActivity.this);
            progressDialog.setMessage("Applying Effect ...");
            progressDialog.setTitle("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showResult(bitmap);
        }

        protected void showResult(Bitmap b) {
            // Shows the result drawn over the source photo and then closes this task's dialog.
            // currentBitmap keeps the unmerged filter output for later opacity changes.
            mainImage.setImageBitmap(mergeBitmaps(source, b));
            progressDialog.dismiss();
        }
    }

    /**
     * Maps a gallery position to one ImageFilters call with fixed arguments and stores the output
     * in currentBitmap. It returns that output drawn over originalBitmap. Position 0 restores the
     * original, and any position above 30 leaves currentBitmap as it was.
     */
    private Bitmap applyEffect(Bitmap b, int effectIndex) {

        opacitySeekBar.setProgress(250);
        switch (effectIndex) {

            // Case 0 ignores b and uses the base bitmap, so the merge below yields the plain
            // photo.
            case 0:
                currentBitmap = originalBitmap;
                break;

            case 1:
                currentBitmap = imageFilters.applyHighlight(b);
                break;

            case 2:
                currentBitmap = imageFilters.boost(b,
                        1, 40f);
                break;

            case 3:
                currentBitmap = imageFilters.boost(b,
                        2, 30f);
                break;

            case 4:
                currentBitmap = imageFilters.boost(b,
                        3, 67f);
                break;

            case 5:
                currentBitmap = imageFilters.applyBrightness(b, 80);
                break;

            case 6:
                currentBitmap = imageFilters.applyColorFilter(b, 0, 0,
                        255);
                break;

            case 7:
                currentBitmap = imageFilters.decreaseColorDepth(b, 32);
                break;

            case 8:
                currentBitmap = imageFilters.decreaseColorDepth(b, 64);
                break;

            case 9:
                currentBitmap = imageFilters.applyColorFilter(b, 0, 255,
                        0);
                break;

            case 10:
                currentBitmap = imageFilters.applyColorFilter(b, 255, 0,
                        0);
                break;

            case 11:
                currentBitmap = imageFilters.applyContrast(b, 70d);
                break;

            case 12:
                currentBitmap = imageFilters.applyEmboss(b);
                break;

            case 13:
                currentBitmap = imageFilters.applyEngrave(b);
                break;

            case 14:
                currentBitmap = imageFilters.applyGaussianBlur(b);
                break;

            case 15:
                currentBitmap = imageFilters.applyGamma(b, 1.8, 1.8, 1.8);
                break;

            case 16:
                currentBitmap = imageFilters.applyGreyscale(b);
                break;

            case 17:
                currentBitmap = imageFilters.applyInvert(b);

                break;
            case 18:
                currentBitmap = imageFilters.applyNoise(b, 2);
                break;

            case 19:
                currentBitmap = imageFilters.applySepia(b);
                break;

            case 20:
                currentBitmap = imageFilters.applyBlackFilter(b);
                break;

            case 21:
                currentBitmap = imageFilters.applyVignette(b, 1);
                break;

            case 22:
                currentBitmap = imageFilters.applyToning(b, 10, 1.5, 0.6, 0.12);
                break;

            case 23:
                currentBitmap = imageFilters.applyToning(b, 10, 1.2, 0.87, 2.1);
                break;

            case 24:
                currentBitmap = imageFilters.applyToning(b, 10, 0.88, 2.45, 1.43);
                break;

            case 25:
                currentBitmap = imageFilters.applyShading(b, Color.CYAN);
                break;

            case 26:
                currentBitmap = imageFilters.applyShading(b, Color.GREEN);
                break;

            case 27:
                currentBitmap = imageFilters.applyShading(b, Color.YELLOW);
                break;
            case 28:
                currentBitmap = imageFilters.applySaturation(b, 100.0);

                break;
            case 29:
                currentBitmap = imageFilters.applyReflection(b);

                break;
            case 30:
                currentBitmap = imageFilters.applyHue(b, 100);

                break;
            default:
                break;
        }
        // The merge is always made against originalBitmap, not b, though EffectTask passes
        // originalBitmap as b.
        return mergeBitmaps(originalBitmap, currentBitmap);
    }

    /**
     * -1 means no effect has been chosen yet, so the first effect tap always runs, even position
     * 0.
     */
    private int selectedEffect = -1;

    /**
     * The first back press closes the gallery and the opacity bar. Only a press with the gallery
     * already hidden leaves the activity. The category is cleared either way, so reopening a tool
     * rebuilds its gallery.
     */
    @Override
    public void onBackPressed() {
        currentCategory = "";
        if (gallery.getVisibility() == View.VISIBLE) {
            gallery.setVisibility(View.INVISIBLE);
            if (opacitySeekBar.getVisibility() == View.VISIBLE)
                opacitySeekBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame:
            case R.id.llframe:
                EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llframe");
                AdManager.getInstance(getApplicationContext()).showAd(this);
                showFrames();
                break;
            case R.id.effect:
            case R.id.lleffect:
                EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onClick lleffect");
                AdManager.getInstance(getApplicationContext()).showAd(this);
                showEffects();
                break;
            case R.id.text:
            case R.id.lltext:
                // The dialog covers the wait for the interstitial. onAdFailedToLoad and
                // onAdClosed both dismiss it and open the editor, so the editor opens whether or
                // not an ad is shown. onAdLoaded only shows the ad when it reports ready.
                progressDialog.show();
                // With ads off, the dialog just shown is closed at once and the editor opens
                // directly.
                if (AdManager.isAdsEnabled()) {
                    final InterstitialAd interstitial = AdManager.getInstance(getApplicationContext()).getInterstitialAd();
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            progressDialog.dismiss();
                            openTextEditor();
                        }


                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            progressDialog.dismiss();
                            openTextEditor();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    });
                    // An ad loaded before the listener was set tells it nothing: shown now, its
                    // close goes on.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                } else {
                    progressDialog.dismiss();
                    openTextEditor();

                }
                EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onClick lltext");
                break;
            case R.id.swap:
            case R.id.llswap:
                EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llswap");
                AdManager.getInstance(getApplicationContext()).showAd(this);
                swapImage();
                break;
            case R.id.setwallpaper:
            case R.id.llsetwallpaper:
                // Both wallpaper permissions must be granted before the ad wait and the wallpaper
                // step. Otherwise only the permission request runs.
                if ((ActivityCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.SET_WALLPAPER) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.SET_WALLPAPER_HINTS) == PackageManager.PERMISSION_GRANTED)) {
                    progressDialog.show();
                    // Same ad sequence as the text case: setWallpaper runs once the ad closes or
                    // fails to load.
                    if (AdManager.isAdsEnabled()) {
                        final InterstitialAd interstitial = AdManager.getInstance(getApplicationContext()).getInterstitialAd();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                progressDialog.dismiss();
                                setWallpaper();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                progressDialog.dismiss();
                                setWallpaper();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }
                            }
                        });
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    } else {
                        progressDialog.dismiss();
                        setWallpaper();

                    }
                } else {
                    requestWallpaperPermission();
                }
                EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llsetwallpaper");
                break;
            case R.id.save:
            case R.id.llsave:
                EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llsave");
                // The image is written only from onAdClosed or onAdFailedToLoad below, and this
                // case has no branch for ads being off. The dialog stays up until one of those
                // listeners fires.
                progressDialog.show();
                final InterstitialAd interstitial = AdManager.getInstance(getApplicationContext()).getInterstitialAd();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The file is written before the dialog closes, so the screen stays
                        // blocked while saving.
                        saveImage();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        saveImage();
                        progressDialog.dismiss();
                    }
                });
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                break;
            case R.id.share:
            case R.id.llshare:
                EventLogger.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llshare");
                AdManager.isAdsEnabled();
                // Share runs at once, with no ad wait.
                shareImage();
                break;
        }
    }

    /**
     * Hides the opacity bar, which applies only to effects. The gallery is shown and its adapter
     * rebuilt only when switching from another category, so a repeated Frames tap changes nothing
     * else.
     */
    private void showFrames() {
        if (opacitySeekBar.getVisibility() == View.VISIBLE)
            opacitySeekBar.setVisibility(View.GONE);
        if (!currentCategory.equals("Frames")) {
            if (gallery.getVisibility() != View.VISIBLE) {
                gallery.setVisibility(View.VISIBLE);
            }
            gallery.setAdapter(new GalleryAdapter(this, frameAssets));
            currentCategory = "Frames";
        }
    }

    /**
     * Mirror of showFrames for effects, except the opacity bar is shown because it acts on the
     * effect result.
     */
    private void showEffects() {
        if (!currentCategory.equals("Effects")) {
            if(opacitySeekBar.getVisibility()!=View.VISIBLE)
                opacitySeekBar.setVisibility(View.VISIBLE);
            if (gallery.getVisibility() != View.VISIBLE) {
                gallery.setVisibility(View.VISIBLE);
            }
            gallery.setAdapter(new GalleryAdapter(this, effectAssets));
            currentCategory = "Effects";
        }
    }


    private void openTextEditor() {
        Intent intent = new Intent(getApplicationContext(), TextActivity.class);
        // 101 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * Both bitmaps are flipped so the merged layers stay aligned. The opacity is reset and the
     * merge shown at full effect strength, while currentBitmap itself keeps no alpha.
     */
    private void swapImage() {
        currentBitmap = flipHorizontal(currentBitmap);
        originalBitmap = flipHorizontal(originalBitmap);
        opacitySeekBar.setProgress(250);
        mainImage.setImageBitmap(mergeBitmaps(originalBitmap, currentBitmap));
        savedImagePath = null;
    }

    /**
     * Hides the gallery and the opacity bar first. On KitKat and later it saves the picture and
     * opens the system crop-and-set screen for its media URI. On older versions it decodes the
     * saved file and sets it directly. A failed write or decode shows an error toast.
     */
    private void setWallpaper() {
        if (gallery.getVisibility() == View.VISIBLE) {
            gallery.setVisibility(View.INVISIBLE);
        }
        if (opacitySeekBar.getVisibility() == View.VISIBLE) {
            opacitySeekBar.setVisibility(View.GONE);
        }
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Writes the file first, because savedImagePath is parsed next. A file that was
                // already saved is reused; one that can't be written is an error.
                saveToStorage();
                if (savedImagePath == null) {
                    throw new IOException("The picture could not be saved");
                }
                // The saved value is a plain absolute path, so parsing it gives a URI whose
                // getPath is that same path.
                Uri uri = Uri.parse(savedImagePath);
                File file = new File(uri.getPath());
                uri = ViewAlbumActivity.getMediaUri(getApplicationContext(), file);
                assert uri != null;
                startActivity(new Intent(myWallpaperManager.getCropAndSetWallpaperIntent(uri)));
            } else {
                // loadBitmapFromUri saves first if needed, so this path also writes the file
                // before decoding it.
                myWallpaperManager.setBitmap(loadBitmapFromUri());
                myWallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                Toast.makeText(getApplicationContext(), "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the current picture is already saved. Otherwise it hides the controls,
     * writes the file and clears the category so the next tool tap reopens the gallery.
     */
    private void saveImage() {
        if (savedImagePath == null) {
            if (gallery.getVisibility() == View.VISIBLE) {
                gallery.setVisibility(View.INVISIBLE);
            }
            if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                opacitySeekBar.setVisibility(View.GONE);
            }
            saveToStorage();
            currentCategory = "";
        }
    }

    /**
     * Asks ImageSaver for an output file in the app folder and writes the sticker view into it,
     * but only while savedImagePath is null. The path is recorded after the write. When no file is
     * returned the path stays null, and callers read that as failure.
     */
    private void saveToStorage() {
        File file = ImageSaver.createOutputFile(this, getString(R.string.app_folder));
        if (file != null && savedImagePath == null) {
            stickerView.saveToFile(file);
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_SHORT).show();
            savedImagePath = file.getAbsolutePath();

        }
    }

    @Keep
    private Bitmap loadBitmapFromUri() {
        saveToStorage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the saved file at 8 bits per channel with alpha, for WallpaperManager.setBitmap.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(savedImagePath, options);
    }

    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpg");
        String appName = getResources().getString(R.string.app_name);
        share.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The subject and text carry the app name and a link built from this app's package name.
        share.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this awesome app '" + appName + "' at\n" + " https://play.google.com/store/apps/details?id=" + getPackageName() + " \nThis photo Frame has been shared with you...\n");

        // Shares the existing file when there is one. Otherwise it saves first; when no file can
        // be written, nothing is shared.
        if (savedImagePath == null) {
            if (gallery.getVisibility() == View.VISIBLE) {
                gallery.setVisibility(View.INVISIBLE);
            }
            saveToStorage();
            if (savedImagePath == null) {
                Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        share.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(savedImagePath)));
        startActivity(Intent.createChooser(share, "Share Via"));

    }

    /**
     * preScale(-1, 1) mirrors the x axis, so with filtering on the pixel at x = 0 ends at x =
     * width - 1. The new bitmap has the same size as the input.
     */
    private Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void updatePreview(Bitmap b) {
        // Used for opacity changes: the faded effect is drawn over the unedited photo, so lower
        // alpha shows more of the original.
        mainImage.setImageBitmap(mergeBitmaps(originalBitmap, b));
    }

    /**
     * The canvas takes the larger width and the larger height of the two bitmaps. For example,
     * 800x600 and 600x900 give 800x900. Both are drawn from the top-left corner with the overlay
     * on top, and any area neither covers keeps the new bitmap's initial pixels.
     */
    private Bitmap mergeBitmaps(Bitmap background, Bitmap overlay) {
        Bitmap combined;
        int width = background.getWidth() >= overlay.getWidth() ? background
                .getWidth() : overlay.getWidth();
        int height = background.getHeight() >= overlay.getHeight() ? background
                .getHeight() : overlay.getHeight();
        Bitmap.Config config = background.getConfig();
        // getConfig can return null for bitmaps in formats without a public config, so ARGB_8888
        // is used then.
        if (config == null) {

            config = Bitmap.Config.ARGB_8888;
        }
        combined = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(background, 0f, 0f, null);
        canvas.drawBitmap(overlay, 0f, 0f, new Paint());
        return combined;
    }

    private Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        // Always ARGB_8888, so the faded pixels keep their alpha.
        Bitmap transBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transBitmap);
        // Clears the canvas to fully transparent, so only the drawn bitmap contributes.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        // The paint alpha scales each drawn pixel. For example, 125 multiplies every pixel's alpha
        // by 125/255, about 0.49.
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return transBitmap;
    }

    /**
     * Shows one thumbnail for each asset URL in items. Item and id are both the position, which is
     * all the click listener uses.
     */
    public class GalleryAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> items;
        int itemBackground;

        GalleryAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
            // Reads the resource id of the first attribute in Attrs.Styleable.Gallery1, or 0 when
            // it isn't set. The TypedArray is recycled right after.
            TypedArray attributes = FramesActivity.this.obtainStyledAttributes(Attrs.Styleable.Gallery1);
            itemBackground = attributes.getResourceId(0, 0);
            attributes.recycle();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is made on every call and convertView is not reused. Glide fills it
            // asynchronously.
            ImageView imageView = new ImageView(context);
            Glide.with(getApplicationContext()).load(items.get(position)).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Sized from the screen height alone. For example, a 1920-pixel height gives 640x480
            // thumbnails.
            imageView.setLayoutParams(new Gallery.LayoutParams(screenHeight / 3, screenHeight / 4));
            imageView.setBackgroundResource(itemBackground);
            return imageView;
        }

    }

    /**
     * Asks only on Android M and later; on older versions nothing is requested. Both calls use
     * request code 3.
     */
    private void requestWallpaperPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When a rationale is due for either permission, an indefinite snackbar explains why.
            // Its OK action sends the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SET_WALLPAPER) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SET_WALLPAPER_HINTS)) {
                // The rationale stays until the user taps OK, which then asks again.
                Snackbar.make(snackbarAnchor, R.string.permission_setwallpaper_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ActivityCompat.requestPermissions(FramesActivity.this, new
                                            String[]{Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS},
                                    3);
                        }
                    }
                }).show();

            } else {
                // When no rationale is due, the system dialog is requested straight away.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS}, 3);
            }
        }


    }

}
