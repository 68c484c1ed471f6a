package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;

/** In a test class of its own, since every start screen's slide timer runs on and moves a shared page index. */
public class LaunchTest extends JobTest {

    @Test
    public void launchShowsFourSlidesThatMoveOnEveryFourSeconds() {
        ViewPager pager = StartScreenTest.start().findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().a());
        waitFor(() -> pager.getCurrentItem() == 1);
        long moved = System.currentTimeMillis();
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals(4000, System.currentTimeMillis() - moved, 1000);
    }
}
