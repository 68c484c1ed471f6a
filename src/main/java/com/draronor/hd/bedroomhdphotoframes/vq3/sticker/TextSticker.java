package com.draronor.hd.bedroomhdphotoframes.vq3.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A line of text drawn at the centre of its StickerView, in its paint's typeface, colour and
 * shader.
 */
public class TextSticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String text = "";

    public TextSticker(Context context) {
        paint.setColor(Color.BLACK);
        // 40 density-independent pixels, for example 120 pixels at density 3.
        paint.setTextSize(40 * context.getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public TextPaint getPaint() {
        return paint;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /** Measures the text again after a change of text, typeface or size. */
    public void refresh() {
        // draw uses the bounds from the last refresh, so skipping this after a change leaves the
        // text off centre.
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    void draw(Canvas canvas, int width, int height) {
        // Subtracting left and top centres the glyphs' box rather than the baseline; top is
        // negative above the baseline.
        canvas.drawText(text, (width - bounds.width()) / 2f - bounds.left, (height - bounds.height()) / 2f - bounds.top, paint);
    }
}
