/*
 * Lets the user scale, rotate and drag an image inside an ImageView by turning three gesture
 * detectors' output into one image matrix. Each detector's listener only updates the shared scale,
 * rotation and translation fields. onTouch feeds every event to all three detectors and then
 * rebuilds the matrix from those fields. The image starts at 2.5 times its size, with its center
 * at half the screen width and a quarter of the screen height.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;

public class ImageTouchListener implements View.OnTouchListener {

    private Matrix matrix = new Matrix();
    private float scale = 2.5f;
    private float rotation = 0.0f;
    private float translateX = 0;
    private float translateY = 0;

    /**
     * Fallback size used when no cropped bitmap exists; the size matters because the center of the
     * scaled image is derived from it.
     */
    private int imageHeight = 300;
    private int imageWidth = 200;

    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private MoveGestureDetector moveDetector;

    public ImageTouchListener(Context context, ImageView imageView) {
        translateX = FramesActivity.screenWidth / 2.0f;
        translateY = FramesActivity.screenHeight / 4.0f;

        try {
            if (StartFragment.croppedBitmap != null) {
                imageHeight = StartFragment.croppedBitmap.getHeight();
                imageWidth = StartFragment.croppedBitmap.getWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a 200 by 300 image at scale 2.5 spans 500 by 750, so its center is (250, 375);
        // on a 1080 by 1920 screen the target is (540, 480), so the translation is (290, 105).
        final float focusX = (imageWidth * scale) / 2f;
        final float focusY = (imageHeight * scale) / 2f;

        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX - focusX, translateY - focusY);
        imageView.setImageMatrix(matrix);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotateDetector = new RotateGestureDetector(context, new RotateListener());
        moveDetector = new MoveGestureDetector(context, new MoveListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);

        final float focusX = (imageWidth * scale) / 2.0f;
        final float focusY = (imageHeight * scale) / 2.0f;

        // Rebuilt from scratch on every event so gestures never compound: scale about the origin,
        // rotate about the scaled image's center, then move that center to (translateX,
        // translateY).
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation, focusX, focusY);
        matrix.postTranslate(translateX - focusX, translateY - focusY);
        ((ImageView) v).setImageMatrix(matrix);

        // Any touch clears the saved path held by FramesActivity.
        FramesActivity.savedImagePath = null;
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            scale *= scaleGestureDetector.getScaleFactor();
            // Clamped so the image stays between a tenth and ten times its size.
            scale = Math.max(0.1f, Math.min(scale, 10.0f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            // The detector's delta is subtracted, so its sign is inverted before it reaches
            // postRotate.
            rotation -= rotateGestureDetector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector moveGestureDetector) {
            PointF delta = moveGestureDetector.getFocusDelta();
            translateX += delta.x;
            translateY += delta.y;
            return true;
        }
    }
}
