package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // A tick that only re-posted the shown page would make this gap 8 s; a slow machine only lengthens 4 s.
        assertTrue("moved on every other tick", System.currentTimeMillis() - moved < 7000);
    }
}
