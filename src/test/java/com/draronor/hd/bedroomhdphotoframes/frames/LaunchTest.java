package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;

/** In a test class of its own, since every start screen's slide timer runs on and moves a shared page index. */
public class LaunchTest extends AppTest {

    @Test
    public void launchShowsFourSlidesThatMoveOnEveryFourSeconds() {
        MainActivity main = StartScreenTest.start();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Timing starts at the first move, so the delay between launch and the first tick is not
        // counted.
        waitFor(() -> pager.getCurrentItem() == 1);
        long moved = System.currentTimeMillis();
        waitFor(() -> pager.getCurrentItem() == 2);
        // A tick that only re-posted the shown page would make this gap 8 s; a slow machine only lengthens 4 s.
        assertTrue("moved on every other tick", System.currentTimeMillis() - moved < 7000);
        // A dropped view's slides stop; a rebuilt one moves on once a tick, not once for each view it had.
        Fragment start = main.getFragmentManager().findFragmentById(R.id.start_container);
        main.getFragmentManager().beginTransaction().detach(start).commitNow();
        long dropped = System.currentTimeMillis();
        // 4.5 s covers one 4 s tick, and the detached pager must stay on page 2.
        waitFor(() -> System.currentTimeMillis() - dropped > 4500);
        assertEquals(2, pager.getCurrentItem());
        main.getFragmentManager().beginTransaction().attach(start).commitNow();
        ViewPager rebuilt = main.findViewById(R.id.pager);
        // Timing starts only after the rebuilt pager has moved, so the next gap measured is a
        // whole tick.
        waitFor(() -> rebuilt.getCurrentItem() != 0);
        int shown = rebuilt.getCurrentItem();
        long ticked = System.currentTimeMillis();
        waitFor(() -> rebuilt.getCurrentItem() != shown);
        assertTrue("moved more than once a tick", System.currentTimeMillis() - ticked > 2000);
    }
}
