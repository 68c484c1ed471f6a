/*
 * Checks each filter on a single pixel of (100, 150, 200): invert gives 255 minus each channel,
 * greyscale 141 (0.299, 0.587, 0.114 weights give 140.75), shading ANDs with cyan, depth 64 rounds
 * 100 and 150 to 128 and 200 to 192, and boosting red by 40 percent gives 140.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

public class ImageFiltersTest extends AppTest {

    @Test
    public void theFiltersComputeEachChannelAndClampIt() {
        ImageFilters filters = new ImageFilters();
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.setPixel(0, 0, Color.rgb(100, 150, 200));
        assertEquals(Color.rgb(155, 105, 55), filters.applyInvert(pixel).getPixel(0, 0));
        assertEquals(Color.rgb(141, 141, 141), filters.applyGreyscale(pixel).getPixel(0, 0));
        assertEquals(Color.rgb(0, 0, 200), filters.applyColorFilter(pixel, 0, 0, 255).getPixel(0, 0));
        assertEquals(Color.rgb(0, 150, 200), filters.applyShading(pixel, Color.CYAN).getPixel(0, 0));
        assertEquals(Color.rgb(128, 128, 192), filters.decreaseColorDepth(pixel, 64).getPixel(0, 0));
        assertEquals(Color.rgb(140, 150, 200), filters.boost(pixel, 1, 40f).getPixel(0, 0));
        // Brightness adds 80 to each channel: 180, 230, and 280 clamped to 255.
        assertEquals(Color.rgb(180, 230, 255), filters.applyBrightness(pixel, 80).getPixel(0, 0));
    }
}
