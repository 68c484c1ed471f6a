// Stand-in for the support library's PagerAdapter: makes and drops the pages that a ViewPager shows.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /** The item stands where it stood. */
    public static final int POSITION_UNCHANGED = -1;
    /** The item is gone. */
    public static final int POSITION_NONE = -2;

    ViewPager pager;

    /** The page count. */
    public abstract int getCount();

    /** Whether the page view belongs to the item that instantiateItem returned. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Makes the page at the position, adds its view to the container and returns its item. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Drops the page's item and its view. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Where the item now stands. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Restores the state that saveState saved. */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /** Saves the adapter's state. */
    public Parcelable saveState() {
        return null;
    }

    /** The data changed: the pager asks each page where it now stands. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataChanged();
        }
    }

    /** The end of an update. */
    public void finishUpdate(ViewGroup container) {
    }
}
