/*
 * Builds a plain ListView over a snapshot of AssetPathStore's paths and renders each entry as a
 * font sample or a cropped image. The argument that picks between the two is read once, when the
 * view is created. A tap reports back to the host activity through StringPairCallback. A font goes
 * in the first slot of the result and a pattern in the second, with the other slot left empty.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the gathered assets: with argument "Text" = "text" each font as a sample word in that
 * font, otherwise each pattern as its image. A tap hands the choice to the activity.
 */
public class StyleListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be set; a missing or different value selects the pattern list.
        final boolean fonts = "text".equals(getArguments().getString("Text"));
        // A copy, since the tasks clear the shared list before the next one is shown.
        final ArrayList<String> paths = new ArrayList<>(AssetPathStore.getPaths());
        ListView list = new ListView(getActivity());
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // No convertView reuse: each call builds a fresh view and, for fonts, loads the
                // typeface from the assets again.
                if (fonts) {
                    TextView sample = new TextView(getActivity());
                    sample.setText("Sample Text");
                    sample.setTextSize(24);
                    sample.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), paths.get(position)));
                    return sample;
                }
                ImageView image = new ImageView(getActivity());
                // Each row is a fixed 120 pixels high, with the image centre-cropped to fill the
                // width.
                image.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getActivity()).load(paths.get(position)).into(image);
                return image;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host activity must implement StringPairCallback, or this cast throws
                // ClassCastException on the first tap.
                StringPairCallback callback = (StringPairCallback) getActivity();
                if (fonts) {
                    // The empty slot tells the receiver which kind of asset was picked.
                    callback.onResult(paths.get(position), "");
                } else {
                    callback.onResult("", paths.get(position));
                }
            }
        });
        return list;
    }
}
