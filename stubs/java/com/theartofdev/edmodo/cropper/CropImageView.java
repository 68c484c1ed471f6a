// Stand-in for the image cropper's view: shows the image with its crop window, the whole image at
// first; a drag moves the window's nearest corner.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A touch anywhere moves the window's nearest corner, where the real view drags edges, corners or
 * the whole window by its handles and can keep an aspect ratio.
 */
public class CropImageView extends ImageView {
    private final Paint paint = new Paint();
    private final Rect window = new Rect();
    private Bitmap bitmap;
    private boolean guidelines;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    void setImage(Bitmap bitmap, boolean guidelines) {
        this.bitmap = bitmap;
        this.guidelines = guidelines;
        // The window starts as the whole image, where the real view starts it inset from the
        // image's edges.
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        setImageBitmap(bitmap);
    }

    /** The pixels inside the crop window. */
    Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(point);
        int x = Math.max(0, Math.min(bitmap.getWidth(), (int) point[0]));
        int y = Math.max(0, Math.min(bitmap.getHeight(), (int) point[1]));
        if (Math.abs(x - window.left) < Math.abs(x - window.right)) {
            window.left = Math.min(x, window.right - 1);
        } else {
            window.right = Math.max(x, window.left + 1);
        }
        if (Math.abs(y - window.top) < Math.abs(y - window.bottom)) {
            window.top = Math.min(y, window.bottom - 1);
        } else {
            window.bottom = Math.max(y, window.top + 1);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(window);
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(shown, paint);
        for (int i = 1; guidelines && i < 3; i++) {
            float x = shown.left + shown.width() * i / 3;
            float y = shown.top + shown.height() * i / 3;
            canvas.drawLine(x, shown.top, x, shown.bottom, paint);
            canvas.drawLine(shown.left, y, shown.right, y, paint);
        }
    }

    /** When the guidelines show. */
    public enum Guidelines {
        /**
         * Only ON is defined here; the real enum also has OFF and ON_TOUCH.
         */
        ON
    }
}
