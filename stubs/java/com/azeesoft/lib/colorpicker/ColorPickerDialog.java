// Stand-in for the colour picker dialog: a grid of colour swatches; a tap tells the listener the
// colour and closes the dialog.
package com.azeesoft.lib.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog extends Dialog {
    /** The picker's dark dialog theme. */
    public static int DARK_THEME = android.R.style.Theme_DeviceDefault_Dialog;
    private OnColorPickedListener listener;

    private ColorPickerDialog(Context context, int theme) {
        super(context, theme);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 12; i++) {
            // This stub offers only twelve fixed swatches (ten hues 36 degrees apart, then black
            // and white), unlike the library's free colour picker.
            final int color = i < 10 ? Color.HSVToColor(new float[]{i * 36, 1, 1}) : i == 10 ? Color.BLACK : Color.WHITE;
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onColorPicked(color, String.format("#%08X", color));
                }
                dismiss();
            });
            grid.addView(swatch, size, size);
        }
        setContentView(grid);
    }

    public static ColorPickerDialog createColorPickerDialog(Context context, int theme) {
        return new ColorPickerDialog(context, theme);
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color, String hex);
    }
}
