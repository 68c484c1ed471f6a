// Stand-in for the design library's Snackbar: a bar with a message and one action at the foot of
// the anchor's window.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    private final LinearLayout bar;
    private final ViewGroup parent;
    private final int duration;

    private Snackbar(View anchor, CharSequence text, int duration) {
        parent = (ViewGroup) anchor.getRootView().findViewById(android.R.id.content);
        this.duration = duration;
        bar = new LinearLayout(anchor.getContext());
        bar.setBackgroundColor(Color.DKGRAY);
        TextView message = new TextView(anchor.getContext());
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * A bar with the text; LENGTH_INDEFINITE keeps it until its action, LENGTH_SHORT shows it
     * briefly, any other length longer.
     */
    public static Snackbar make(View anchor, CharSequence text, int duration) {
        return new Snackbar(anchor, text, duration);
    }

    public static Snackbar make(View anchor, int textRes, int duration) {
        return make(anchor, anchor.getResources().getText(textRes), duration);
    }

    /** Adds the action: a tap closes the bar and runs the listener. */
    public Snackbar setAction(int textRes, final View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        action.setText(textRes);
        action.setOnClickListener(v -> {
            parent.removeView(bar);
            listener.onClick(v);
        });
        bar.addView(action);
        return this;
    }

    /** Shows the bar. */
    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != LENGTH_INDEFINITE) {
            // A positive duration shows for 2750 ms here, while the design library takes it as
            // milliseconds.
            bar.postDelayed(() -> parent.removeView(bar), duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }
}
