// Stand-in for the support library's PagerAdapter: makes and drops the pages that a ViewPager shows.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class aa {
    ViewPager pager;

    /** The page count. */
    public abstract int a();

    /** Whether the page view belongs to the item that a(ViewGroup, int) returned. */
    public abstract boolean a(View view, Object object);

    /** Makes the page at the position, adds its view to the container and returns its item. */
    public abstract Object a(ViewGroup container, int position);

    /** Drops the page's item and its view. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Where the item now stands: -1 unchanged, -2 gone. */
    public int a(Object object) {
        return -1;
    }

    /** Restores the state that b() saved. */
    public void a(Parcelable state, ClassLoader loader) {
    }

    /** Saves the adapter's state. */
    public Parcelable b() {
        return null;
    }

    /** The data changed: the pager asks each page where it now stands. */
    public void c() {
        if (pager != null) {
            pager.dataChanged();
        }
    }

    /** The end of an update. */
    public void a(ViewGroup container) {
    }
}
