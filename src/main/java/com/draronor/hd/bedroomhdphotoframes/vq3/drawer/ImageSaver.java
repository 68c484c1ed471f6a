package com.draronor.hd.bedroomhdphotoframes.vq3.drawer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The album folder under the public Pictures directory and the files saved into it.
 */
public class ImageSaver {

    /** The album folder, made when missing; null when it can't be made. */
    public static File getAlbumFolder(Context context, String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // Null when mkdirs fails, which includes a plain file already holding the name.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        return folder;
    }

    /** A new, time-named .jpg file in the album folder, not yet created; null without the folder. */
    public static File createOutputFile(Context context, String name) {
        File folder = getAlbumFolder(context, name);
        if (folder == null) {
            return null;
        }
        // Milliseconds in the stamp keep names apart. A clash still gets a suffix, as in
        // IMG_<stamp>_1.jpg.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, "IMG_" + stamp + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, "IMG_" + stamp + "_" + i + ".jpg");
        }
        return file;
    }
}
