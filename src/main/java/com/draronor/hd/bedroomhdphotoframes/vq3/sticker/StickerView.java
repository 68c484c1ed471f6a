/*
 * Keeps an ordered list of text stickers and draws them over the child views, so stickers added
 * later paint above earlier ones. saveToFile renders the same composition into a bitmap.
 */
package com.draronor.hd.bedroomhdphotoframes.vq3.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photo and the frame, and draws its text stickers over them.
 */
public class StickerView extends FrameLayout {

    private final List<TextSticker> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(TextSticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the stickers end up above the photo and the frame.
        super.dispatchDraw(canvas);
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas, getWidth(), getHeight());
        }
    }

    /** Writes what the view shows as a JPEG. */
    public void saveToFile(File file) {
        // The size is at least 1 by 1, since createBitmap rejects a zero size, such as before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG stores no alpha, so this white fill is what shows wherever nothing draws.
        canvas.drawColor(0xFFFFFFFF);
        draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A write error is printed and swallowed; the method returns normally either way.
            e.printStackTrace();
        }
    }
}
