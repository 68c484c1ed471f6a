package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartScreenTest extends JobTest {

    @Test
    public void launchShowsFourSlidesThatMoveOnEveryFourSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().a());
        waitFor(() -> pager.getCurrentItem() == 1);
        long moved = System.currentTimeMillis();
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals(4000, System.currentTimeMillis() - moved, 1000);
    }
}
