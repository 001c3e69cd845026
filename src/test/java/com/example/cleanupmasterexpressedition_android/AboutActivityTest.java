/*
 * Robolectric test that taps AboutActivity's card directly and checks the version text's
 * visibility after each burst.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The version text shows after a burst of five quick taps on the about card. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void fiveQuickTapsShowVersionAndAPauseStartsOver() {
        // setup runs create, start and resume, so the click listeners exist.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Four taps in a row stay one short of the burst.
        tapCard(about, 4);
        assertEquals(View.INVISIBLE, about.tvVersionCode.getVisibility());

        // A pause longer than 400 ms: the four taps before it no longer count.
        about.lastRapidClickTime = System.currentTimeMillis() - 1000;
        tapCard(about, 4);
        assertEquals(View.INVISIBLE, about.tvVersionCode.getVisibility());
        // The fifth tap after the pause completes a new burst.
        tapCard(about, 1);
        assertEquals(View.VISIBLE, about.tvVersionCode.getVisibility());
    }

    private static void tapCard(AboutActivity about, int times) {
        for (int i = 0; i < times; i++) {
            // performClick calls the listener at once, so the taps come far faster than any time
            // window.
            about.cl_about.performClick();
        }
    }
}
