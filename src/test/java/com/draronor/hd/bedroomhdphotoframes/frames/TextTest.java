/*
 * Drives TextActivity under Robolectric through its whole styling flow: text from the add-text
 * dialog, a font and a pattern from the list fragment shown in R.id.frame_layout, a colour from
 * the picker dialog, then Save from the toolbar menu. After each step the test asserts on the
 * preview TextView, and at the end on the result code and the extras of the result intent. The
 * flow runs in one order, and each step builds on the state the previous one left.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TextTest extends AppTest {

    /** The style list once it shows assets of the folder. */
    private static ListView styleList(Activity text, String folder) {
        // Checking that the first item contains the folder name plus a slash tells the new list
        // from an earlier one still in place, which a bare null check would accept.
        waitFor(() -> {
            Fragment list = text.getFragmentManager().findFragmentById(R.id.frame_layout);
            return list != null && list.getView() != null
                    && ((ListView) list.getView()).getItemAtPosition(0).toString().contains(folder + "/");
        });
        return (ListView) text.getFragmentManager().findFragmentById(R.id.frame_layout).getView();
    }

    @Test
    public void theStylesSetThePreviewAndSaveReturnsThem() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        TextView preview = text.findViewById(R.id.editTextPattern);
        click(text, R.id.imgbtnAddtext);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Hello");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // A second dialog is opened and cancelled, so the Cancel toast is checked and the preview
        // must still hold Hello from the first dialog.
        click(text, R.id.imgbtnAddtext);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", preview.getText().toString());

        Typeface before = preview.getTypeface();
        click(text, R.id.imgbtnFont);
        ListView fonts = styleList(text, "fonts");
        assertEquals(3, fonts.getCount());
        fonts.performItemClick(null, 1, 1);
        // Only the identity of the typeface object is compared, so any newly applied font passes.
        assertNotSame(before, preview.getTypeface());

        click(text, R.id.imgbtnColor);
        // The swatch grid is the first child of the picker dialog's content view, and the first
        // swatch is expected to give Color.RED.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(swatches.getChildAt(0));
        assertEquals(Color.RED, preview.getCurrentTextColor());

        click(text, R.id.imgbtnPattern);
        ListView patterns = styleList(text, "pattern");
        assertEquals(3, patterns.getCount());
        patterns.performItemClick(null, 2, 2);
        // The test waits for the pattern's shader to appear on the text paint rather than
        // asserting at once.
        waitFor(() -> preview.getPaint().getShader() != null);

        ((Toolbar) text.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        assertEquals("Hello", result.getStringExtra("text"));
        assertEquals("", result.getStringExtra("fontstyle"));
        // The saved pattern must equal the string of the list item clicked at position 2.
        assertEquals(patterns.getItemAtPosition(2), result.getStringExtra("patternstyle"));
        assertEquals(Color.RED, result.getIntExtra("textcolor", 0));
    }
}
