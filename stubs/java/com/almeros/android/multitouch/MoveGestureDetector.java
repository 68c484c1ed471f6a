// Stand-in for the move gesture detector: follows the mean point of the pointers and tells its
// listener of each move.
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector {
    private final SimpleOnMoveGestureListener listener;
    private final PointF delta = new PointF();
    private PointF last;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        PointF focus = new PointF();
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (action != MotionEvent.ACTION_POINTER_UP || i != event.getActionIndex()) {
                focus.offset(event.getX(i), event.getY(i));
            }
        }
        int used = action == MotionEvent.ACTION_POINTER_UP ? count - 1 : count;
        focus.set(focus.x / used, focus.y / used);
        if (action == MotionEvent.ACTION_MOVE && last != null) {
            delta.set(focus.x - last.x, focus.y - last.y);
            // onMove's result is ignored here; in the library, false keeps the deltas adding up.
            listener.onMove(this);
        }
        last = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? null : focus;
        return true;
    }

    /** How far the mean point moved since the last event. */
    public PointF getFocusDelta() {
        return delta;
    }

    /** The listener, told of each move. */
    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
