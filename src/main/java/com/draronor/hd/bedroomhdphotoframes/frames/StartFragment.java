/*
 * Runs the home screen: an auto-advancing slider of four screenshots, a banner ad, and buttons
 * that lead to the camera, the gallery, the saved-work album or a more-apps link. Camera and
 * gallery first request permission and then open an ImageChooserManager, whose result arrives in
 * onActivityResult under 294 or 291. From there onImageChosen starts a crop activity, and the crop
 * result comes back to onActivityResult. Glide then decodes the crop into the static croppedBitmap
 * before FramesActivity starts, and ImageTouchListener reads that bitmap for its size. chooserType
 * and pendingPath let onActivityResult rebuild a missing chooser.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.draronor.adsconfig.AdManager;
import com.draronor.adsconfig.EventLogger;
import com.draronor.hd.bedroomhdphotoframes.frames.drawer.PermissionHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class StartFragment extends Fragment implements View.OnClickListener, ImageChooserListener {

    /**
     * Static and public; after a crop it is dismissed if it is set and showing, but it is never
     * assigned in this class.
     */
    public static ProgressDialog progressDialog;
    /**
     * Written from Glide's result before FramesActivity opens, and read by other classes as static
     * state.
     */
    public static Bitmap croppedBitmap;
    private static final Integer[] imageResIds = new Integer[]{
            R.drawable.screen1,
            R.drawable.screen2,
            R.drawable.screen3,
            R.drawable.screen4
    };
    private Timer slideTimer;
    /**
     * Static, so the slide position survives re-creation of the view; it holds the index the next
     * timer tick will show, not the page on screen.
     */
    private static int currentPage = 0;
    private static int pageCount = 0;
    /**
     * Filled only while empty, so rebuilding the view does not append the four ids again.
     */
    private static ArrayList<Integer> images = new ArrayList<>();
    private int chooserType;
    private String pendingPath;
    private ViewPager viewPager;
    private ImageChooserManager chooser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser's type and pending path outlive a process killed while the camera or gallery
        // is open.
        if (savedInstanceState != null) {
            chooserType = savedInstanceState.getInt("chooserType");
            pendingPath = savedInstanceState.getString("pendingPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("chooserType", chooserType);
        outState.putString("pendingPath", pendingPath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slides stop with the view; a new view starts a new timer.
        slideTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        EventLogger.getInstance(getActivity()).logEvent("StartFragment onCreateView ");
        LinearLayout btnClickImage = rootView.findViewById(R.id.btnClickImage);
        LinearLayout btnFromGallery = rootView.findViewById(R.id.btnFromGallery);
        LinearLayout btnMyWork = rootView.findViewById(R.id.btnMyWork);
        LinearLayout btnMoreApps = rootView.findViewById(R.id.btnMoreApps);
        btnClickImage.setOnClickListener(this);
        btnFromGallery.setOnClickListener(this);
        btnMyWork.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        Button btnMore = rootView.findViewById(R.id.btnMore);
        Button btnCamera = rootView.findViewById(R.id.btnCamera);
        Button btnGallery = rootView.findViewById(R.id.btnGallery);
        Button btnWork = rootView.findViewById(R.id.btnWork);
        btnMore.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnWork.setOnClickListener(this);
        if (images.size() == 0) {
            Collections.addAll(images, imageResIds);
        }
        viewPager = rootView.findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(getContext(), images));

        final CirclePageIndicator indicator = rootView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Density converts dp into pixels: the 7 dp radius below is 21 px at density 3.0.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(7 * density);
        // Turns each page around its vertical axis by 60 degrees per page of offset: a page one
        // full position to the right is turned -60 degrees, and the centered page is not turned.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setRotationY(60 * -position);
            }
        });

        pageCount = imageResIds.length;
        // Created in onCreateView on the main thread, so the runnables posted to it run there.
        final Handler handler = new Handler();
        final Runnable slideRunnable = new Runnable() {
            public void run() {
                // Wraps after the last page. With four pages the ticks show 0, 1, 2 and 3; then
                // currentPage equals 4 and resets, so the fifth tick shows 0 again.
                if (currentPage == pageCount) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // Advances a page every 4 seconds after a 4 second delay, on a timer of this view; the task
        // posts to the main-thread handler because the timer thread must not touch views.
        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, 4000, 4000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Set one past the selected page so the next tick moves on from wherever the user
                // swiped; swiping to index 3 makes it 4, which the runnable wraps to 0.
                currentPage = position + 1;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The banner is loaded into this layout each time the view is created.
        RelativeLayout adsLayout = rootView.findViewById(R.id.relads);
        AdManager.getInstance(getContext()).loadBanner(adsLayout);
        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        Log.i("Acme Apps", "Chooser Type: " + chooserType);
        // 291 = gallery pick, 294 = camera capture
        if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // The chooser is missing when the fragment was re-created between launch and result;
            // resumeChooser rebuilds it from the saved type and path before the result is
            // submitted.
            if (chooser == null) {
                resumeChooser();
            }
            chooser.submit(requestCode, data);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful crop continues: Glide loads the result's file path, and
                // FramesActivity starts only after croppedBitmap is set.
                loadBitmap(result.getUri().getPath(), new DoneCallback() {
                    @Override
                    public void onDone() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(getActivity(), FramesActivity.class));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each action has two views, a layout row and a button, and both share one case.
        switch (id) {
            case R.id.btnCamera:
            case R.id.btnClickImage:
                EventLogger.getInstance(getActivity()).logEvent("StartFragment btnCamera ");
                // The camera needs both camera and storage permission, requested one after the
                // other; below Jelly Bean this case does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    PermissionHelper.requestCameraPermission(getActivity(), getView(), getActivity().getString(R.string.permission_camera_rationale),
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    PermissionHelper.requestStoragePermission(getActivity(), getView(), getString(R.string.permission_readexternalstorage_rationale),
                                            new PermissionCallback() {
                                                @Override
                                                public void onGranted() {
                                                    launchCamera();
                                                }
                                            });
                                }
                            });
                }
                break;
            case R.id.btnGallery:
            case R.id.btnFromGallery:
                EventLogger.getInstance(getActivity()).logEvent("StartFragment btnGallery ");
                PermissionHelper.requestStoragePermission(getActivity(), getView(), getString(R.string.permission_readexternalstorage_rationale),
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                launchGalleryPicker();
                                Log.d("Acme Apps", "onClick: " + PermissionHelper.checkPermissions(getActivity(), new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}));

                            }
                        });

                break;
            case R.id.btnWork:
            case R.id.btnMyWork:
                EventLogger.getInstance(getActivity()).logEvent("StartFragment btnMyWork ");
                PermissionHelper.requestStoragePermission(getActivity(), getView(), getString(R.string.permission_readexternalstorage_rationale),
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // A non-cancelable dialog covers the wait for the interstitial;
                                // each path that opens the album dismisses it first.
                                final ProgressDialog dialog = new ProgressDialog(
                                        getActivity());
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.setMessage("Processing...");
                                dialog.show();
                                final Intent intent = new Intent(getActivity(), ViewAlbumActivity.class);
                                // When no interstitial is allowed the album opens at once;
                                // otherwise opening waits until the ad closes or fails to load.
                                boolean canShow = AdManager.canShowInterstitial();
                                if (canShow) {
                                    // The interstitial comes from AdManager, and its listener is
                                    // replaced on every click.
                                    final InterstitialAd interstitial = AdManager.getInstance(getActivity()).getInterstitialAd();
                                    interstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            dialog.dismiss();
                                            getActivity().startActivity(intent);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            super.onAdFailedToLoad(errorCode);
                                            dialog.dismiss();
                                            getActivity().startActivity(intent);
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            if (interstitial.isLoaded()) {
                                                interstitial.show();
                                            }
                                        }
                                    });
                                    // An ad loaded before the listener was set tells it nothing:
                                    // shown now, its close opens the album.
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    }
                                } else {
                                    dialog.dismiss();
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                break;
            case R.id.btnMoreApps:
            case R.id.btnMore:
                EventLogger.getInstance(getActivity()).logEvent("StartFragment btnMoreApps ");
                // The link comes from a string resource and opens in whatever app handles
                // ACTION_VIEW for it.
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getActivity().getString(R.string.moreapps_url)));
                getActivity().startActivity(moreAppsIntent);
                break;
            default:
                break;
        }
    }

    private void loadBitmap(String url, final DoneCallback callback) {
        // Glide decodes asynchronously and calls onResourceReady on the main thread, so the
        // callback can start an activity directly.
        Glide.with(this).load(url).asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        croppedBitmap = Bitmap.createBitmap(bitmap);
                        // Runs only after croppedBitmap has been assigned, so FramesActivity finds
                        // it set.
                        callback.onDone();
                    }
                });
    }

    private void launchCamera() {
        chooserType = 294;
        chooser = new ImageChooserManager(getActivity(), 294, false);
        chooser.setImageChooserListener(this);
        try {
            // Keeps what choose() returns, because reinitialize needs it if the fragment is
            // re-created; an exception leaves the previous value in place.
            pendingPath = chooser.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchGalleryPicker() {
        chooserType = 291;
        chooser = new ImageChooserManager(this, 291, false);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
        chooser.setExtras(bundle);
        chooser.setImageChooserListener(this);
        chooser.clearOldFiles();
        try {
            pendingPath = chooser.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results delivered as a set are not handled; the flow continues only through onImageChosen.
     */
    @Override
    public void onImagesChosen(ChosenImages images) {
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        // Turns the chosen file's path into a file URI for the cropper, which reports back to this
        // fragment's onActivityResult under CropImage's request code.
        Uri imageUri = Uri.parse("file://" + image.getFilePathOriginal());
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).start(getActivity(), this);
    }

    @Override
    public void onError(String reason) {
        // The toast is posted to the UI thread, so this listener works when invoked from any
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), reason,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void resumeChooser() {
        // Uses the saved chooserType, so a restored camera flow is rebuilt with 294 and a gallery
        // flow with 291; reinitialize receives the path saved when choose() ran.
        chooser = new ImageChooserManager(this, chooserType, false);
        chooser.setImageChooserListener(this);
        chooser.reinitialize(pendingPath);
    }

    /**
     * Signals that croppedBitmap has been set.
     */
    interface DoneCallback {
        void onDone();
    }

    /**
     * Implemented in this class to chain the next step, such as a second permission request or the
     * chooser launch, after a grant.
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
