/*
 * Feeds a ViewPager one page per drawable resource id. It inflates an image layout for each
 * position and removes that layout again when the pager discards the page.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

class ImagePagerAdapter extends PagerAdapter {
    /**
     * Static, so building a new adapter replaces the list that every existing instance reads.
     */
    private static ArrayList<Integer> imageIds;
    private LayoutInflater inflater;

    ImagePagerAdapter(Context context, ArrayList<Integer> imageIds) {
        ImagePagerAdapter.imageIds = imageIds;
        inflater = LayoutInflater.from(context);
    }

    // removes a page view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // page count
    @Override
    public int getCount() {
        return imageIds.size();
    }

    // creates a page view
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
        assert imageLayout != null;
        ImageView imageView = imageLayout.findViewById(R.id.image);
        final int res = imageIds.get(position);
        imageView.setImageResource(res);
        // The page is attached to the container here, and the same view is returned as the key
        // that isViewFromObject matches.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Nothing is saved or restored, so after a state restore the pager rebuilds its pages from the
     * list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
