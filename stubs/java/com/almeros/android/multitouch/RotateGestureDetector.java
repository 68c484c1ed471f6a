// Stand-in for the rotate gesture detector: follows the line between the first two pointers and
// tells its listener of each turn.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {
    private final SimpleOnRotateGestureListener listener;
    private float lastAngle = Float.NaN;
    private float delta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            return true;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
            delta = lastAngle - angle;
            delta -= 360 * Math.round(delta / 360);
            // onRotate's result is ignored here; in the library, false keeps the deltas adding up.
            listener.onRotate(this);
        }
        lastAngle = angle;
        return true;
    }

    /** The degrees the line turned since the last event, counterclockwise on screen. */
    public float getRotationDegreesDelta() {
        return delta;
    }

    /** The listener, told of each turn. */
    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
