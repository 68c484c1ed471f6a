// Stand-in for the image chooser: starts a gallery pick (291) or a camera capture (294) for result
// from the activity or fragment it was built on, and hands the chosen image's file to its listener.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private static final int PICK = 291;
    private final Activity activity;
    private final Fragment fragment;
    private final int type;
    private final File folder;
    private final Bundle extras = new Bundle();
    private ImageChooserListener listener;
    private String capturePath;

    public ImageChooserManager(Activity activity, int type, boolean unused) {
        this(activity, null, type);
    }

    public ImageChooserManager(Fragment fragment, int type, boolean unused) {
        this(fragment.getActivity(), fragment, type);
    }

    private ImageChooserManager(Activity activity, Fragment fragment, int type) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        folder = new File(activity.getExternalCacheDir(), "chosen");
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Extras for the pick's intent. */
    public void setExtras(Bundle extras) {
        this.extras.putAll(extras);
    }

    /** The capture's path, for a chooser rebuilt to finish a request. */
    public void reinitialize(String path) {
        capturePath = path;
    }

    /** Deletes the files chosen before. */
    public void clearOldFiles() {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Starts the pick or the capture; returns the capture's path, or null for a pick. */
    public String choose() {
        folder.mkdirs();
        Intent intent;
        if (type == PICK) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtras(extras);
            capturePath = null;
        } else {
            capturePath = newFile().getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, type);
        } else {
            activity.startActivityForResult(intent, type);
        }
        return capturePath;
    }

    /** Finishes the request: a pick's content is copied into the folder, a capture's file is taken. */
    public void submit(int requestCode, Intent data) {
        // Runs and calls the listener on the calling thread; the real chooser does this on a
        // background thread.
        try {
            String path = capturePath;
            if (requestCode == PICK) {
                File file = newFile();
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                path = file.getAbsolutePath();
            }
            if (path == null || !new File(path).isFile()) {
                listener.onError("No image was chosen");
                return;
            }
            listener.onImageChosen(new ChosenImage(path));
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }

    private File newFile() {
        folder.mkdirs();
        return new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
    }
}
