/*
 * Covers FinishActivity's two layouts. On a first result, the deep-clean button runs the
 * reward-video flow, and the test drives that flow purely by advancing the main looper past its
 * delays. On later results the screen closes itself, and on destroy it sends a "deep_clean"
 * broadcast that MainActivity's HomeFragment hears. Shared state carries across steps:
 * DialogUtil.tryCount2 counts the failed video attempts, and the preferences record the scan flags
 * and the day the broadcast went out.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The result screen: first and later results, deep clean again, and the daily broadcast to Home. */
@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    @Test
    public void firstResultDeepCleansAgainAfterTheRewardVideo() {
        // Zeroed so the first tap here counts as the first failed attempt and the second tap as
        // the one that grants the reward.
        DialogUtil.tryCount2 = 0;
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class).setup().get();
        assertEquals(View.VISIBLE, finish.csl_one.getVisibility());
        assertEquals(View.GONE, finish.csl_two.getVisibility());

        // Zeroed before each performClick so every tap starts from the same click-time state.
        BaseActivity.lastClickTime = 0;
        finish.findViewById(R.id.rtl_deep_clean).performClick();
        assertEquals("视频后彻底清除病毒", ((TextView) finish.findViewById(R.id.tv_message)).getText().toString());
        // The notice stays up for 1.5 s, after which the 4 s wait for the video runs out.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(finish.findViewById(R.id.tv_message));
        // The reward video never fills: the first timeout only reports the error.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(finish.isFinishing());
        assertNull(shadowOf(finish).getNextStartedActivity());

        // The second timeout in a row grants the reward: the deep clean starts.
        BaseActivity.lastClickTime = 0;
        finish.findViewById(R.id.rtl_deep_clean).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(finish).getNextStartedActivity();
        assertEquals(ScanningTwoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(finish.isFinishing());
        // Starting the deep clean records that the first scan is past and that a scan is in
        // progress.
        assertFalse(PreferenceUtil.getBoolean("first_into_scan", true));
        assertTrue(PreferenceUtil.getBoolean("isInScanning", false));
    }

    @Test
    public void laterResultClosesItselfAndTellsHomeOncePerDay() {
        // MainActivity is built first so its HomeFragment is alive to receive the broadcast sent
        // when FinishActivity is destroyed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.homeFragment.rtl_pro.getVisibility());

        // These preferences select the later-result layout with the clean-all figure. A stored
        // clean_size of 3 and a totalCleanSize of 3 produce the "3%" text.
        PreferenceUtil.put("first_clean_finish", false);
        PreferenceUtil.put("clean_all", true);
        PreferenceUtil.put("clean_size", 3);
        ScanningTwoActivity.totalCleanSize = 3;
        ActivityController<FinishActivity> later = Robolectric.buildActivity(FinishActivity.class).setup();
        assertEquals(View.VISIBLE, later.get().csl_two.getVisibility());
        assertEquals(View.VISIBLE, later.get().tv_data.getVisibility());
        assertEquals("垃圾减少了3%", later.get().tv_reduce_rubbish_space.getText().toString());
        // After two seconds the later-result screen finishes on its own.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(later.get().isFinishing());
        later.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        // Home hears "deep_clean": the deep-clean strip hides for the rest of the day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PreferenceUtil.getString("todey", ""));
        assertEquals(View.GONE, main.homeFragment.rtl_pro.getVisibility());

        // Nothing freed: the "none" text; a second close the same day sends nothing.
        ScanningTwoActivity.totalCleanSize = 0;
        ActivityController<FinishActivity> none = Robolectric.buildActivity(FinishActivity.class).setup();
        assertEquals(View.VISIBLE, none.get().tv_none.getVisibility());
        assertEquals(View.GONE, none.get().tv_data.getVisibility());
        none.pause().stop().destroy();
        // Only one "deep_clean" broadcast was sent across both closes, because the second close on
        // the same day sends none.
        long sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "deep_clean".equals(i.getAction())).count();
        assertEquals(1, sent);
    }
}
