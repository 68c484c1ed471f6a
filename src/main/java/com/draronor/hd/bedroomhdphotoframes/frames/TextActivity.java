/*
 * Builds a text item: the user types text in a dialog, then styles it with a font, a picked colour
 * and a tiled pattern, all shown live on one TextView. The font and pattern buttons each start a
 * task that clears the shared path lists, collects asset entries on a background thread, puts them
 * in AssetPathStore and shows StyleListFragment. That fragment gets fragmentArgs, whose "Text" key
 * tells it which kind of list it holds. Choices come back through onResult, and the save menu item
 * returns the text, font, pattern and colour to the caller as result extras.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.draronor.adsconfig.AdManager;

public class TextActivity extends AppCompatActivity implements StringPairCallback {

    /**
     * One Bundle is reused for every StyleListFragment, so each button overwrites "Text" before
     * loading and the next fragment sees only the latest kind.
     */
    private Bundle fragmentArgs;
    /**
     * Stays 0 until a colour is picked, and is returned as "textcolor" even if the user never
     * picked one.
     */
    private int textColor;
    /**
     * Both paths stay null until onResult runs; after that an empty string means that style was
     * not chosen.
     */
    private String fontPath;
    private String patternPath;
    private ProgressDialog progressDialog;
    private TextView textPreview;

    @Override
    @SuppressLint({"RestrictedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add Text");
        toolbar.inflateMenu(R.menu.textactivitymenu);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        // The preview is the only holder of the typed text, typeface and shader, and returnResult
        // reads the text back from it.
        textPreview = findViewById(R.id.editTextPattern);
        fragmentArgs = new Bundle();
        findViewById(R.id.imgbtnAddtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextDialog();
            }
        });
        findViewById(R.id.imgbtnFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kind is set before the task starts because showFragment, run when the task
                // finishes, passes this same Bundle.
                fragmentArgs.putString("Text", "text");
                new FontTask().execute(new String[]{"fonts"});
            }
        });
        findViewById(R.id.imgbtnColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ColorPickerDialog dialog = ColorPickerDialog.createColorPickerDialog(TextActivity.this,
                        ColorPickerDialog.DARK_THEME);
                dialog.show();
                dialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color, String hexVal) {
                        // The colour is kept in a field because the preview only displays it, and
                        // returnResult needs the value itself.
                        textColor = color;
                        textPreview.setTextColor(color);
                    }
                });
            }
        });
        findViewById(R.id.imgbtnPattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentArgs.putString("Text", "pattern");
                new PatternTask().execute(new String[]{"pattern"});
            }
        });

        AdManager adManager = AdManager.getInstance(getApplicationContext());
        adManager.loadBanner(findViewById(R.id.adsLayout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static path list so asset paths from this screen don't outlive it.
        AssetPathStore.getPaths().clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.textactivitymenu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the save item acts; false is returned so the click is not reported as
                // consumed.
                if (item.getItemId() == R.id.item_save) {
                    returnResult();
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void returnResult() {
        Intent returnIntent = new Intent();
        // With empty text the result is still RESULT_OK but carries no extras, so the caller gets
        // an empty Intent.
        if (textPreview.getText().length() != 0) {
            returnIntent.putExtra("text", textPreview.getText());
            returnIntent.putExtra("fontstyle", fontPath);
            returnIntent.putExtra("patternstyle", patternPath);
            returnIntent.putExtra("textcolor", textColor);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void showTextDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        final EditText input = view.findViewById(R.id.dialogEditText);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Add Text");
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the text is replaced; the typeface, colour and shader already set on the
                // view stay applied to the new text.
                textPreview.setText(input.getText().toString());
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(TextActivity.this, "Cancel", Toast.LENGTH_LONG).show();
            }
        });
        alertDialogBuilder.show();
    }

    void showFragment() {
        StyleListFragment fragment = new StyleListFragment();
        fragment.setArguments(fragmentArgs);
        // replace keeps at most one style list in frame_layout, and the platform
        // getFragmentManager means StyleListFragment is an android.app.Fragment.
        getFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }

    /**
     * Both paths are stored first, so an empty choice overwrites an earlier one for the saved
     * result, while the preview keeps its old style. For example, onResult("fonts/a.ttf", "")
     * applies the font, leaves any shader and sets patternPath to "". Arguments must be non-null
     * because equals is called on them.
     */
    @Override
    public void onResult(String fontstyle, String patternstyle) {
        fontPath = fontstyle;
        patternPath = patternstyle;
        if (!fontstyle.equals("")) {
            textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontstyle));
        }
        if (!patternstyle.equals("")) {
            // Glide loads the bitmap asynchronously, so the shader is applied later in
            // onResourceReady; the request is tied to the application context, not to this
            // activity.
            Glide.with(getApplicationContext()).load(patternstyle).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                    // REPEAT on both axes tiles the bitmap across the glyphs, and while a shader
                    // is set the text is filled from it instead of from the text colour.
                    textPreview.getPaint().setShader(
                            new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    // Changing the Paint alone does not redraw the view, so setting the same text
                    // again forces the new shader to show.
                    textPreview.setText(textPreview.getText());
                }
            });
        }
    }

    /**
     * Raw AsyncTask: its one parameter is the asset folder name, and its result is always null, so
     * success is judged by the collected list.
     */
    class FontTask extends AsyncTask {

        protected String collectFonts(String... strings) {
            AssetUtils.collectAssetPaths(getApplicationContext(), strings[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step.
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            // A non-cancelable dialog blocks input until onLoaded dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Both lists are cleared first so the new entries don't add to a previous load.
            AssetUtils.getAssetPaths().clear();
            AssetPathStore.getPaths().clear();
        }

        /**
         * Runs on the UI thread from onPostExecute: it publishes the collected list, shows the
         * fragment, and only then dismisses the dialog.
         */
        protected void onLoaded(String s) {
            super.onPostExecute(s);
            AssetPathStore.setPaths(AssetUtils.getAssetPaths());
            showFragment();
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute was given a String[] that passes straight through as
            // the Object[] parameter array.
            return collectFonts((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onLoaded((String) obj);
        }
    }

    /**
     * Follows the same flow as FontTask but collects with collectAssetUrls from the "pattern"
     * folder, and the fragment gets "pattern" as its kind.
     */
    class PatternTask extends AsyncTask {

        protected String collectPatterns(String... strings) {
            AssetUtils.collectAssetUrls(getApplicationContext(), strings[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            AssetUtils.getAssetPaths().clear();
            AssetPathStore.getPaths().clear();
        }

        protected void onLoaded(String s) {
            super.onPostExecute(s);
            AssetPathStore.setPaths(AssetUtils.getAssetPaths());
            showFragment();
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return collectPatterns((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onLoaded((String) obj);
        }
    }


}
