/*
 * Starts the main screen with every requested permission granted, lets it run five seconds of real
 * time, then writes its window as a PNG and prints the visible view tree with each text.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric (left out of the plain test run: `mvn -q test -Dtest=StartApp`),
 * draws its window to target/screens/start.png and prints the texts it shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Grants each permission the package info lists as requested, so no permission prompt
        // covers the screen.
        grant(app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).requestedPermissions);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // Five real seconds of looper steps give the slides and any background loads time to show.
        waitFor(() -> System.currentTimeMillis() > end);
        View window = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew " + file + "; the screen shows:");
        print(window, "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        // Children print two spaces deeper than their parent.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
