/*
 * Exercises the reward chain that removes ads and unlocks the video cleaner for a day, advancing
 * the main looper by hand instead of waiting in real time. claim() taps a reward button twice, so
 * the first timeout fails and the second grants the reward. The task dialogs lead through three
 * claims to DialogUtil.getRewardResult, which stores "ad_data" and "time" in PreferenceUtil.
 * HomeFragment turns that stored time into a one-day countdown in seconds, and the video tile's
 * lock follows that countdown. The tests share statics such as DialogUtil.tryCount2, the countdown
 * and BaseActivity.lastClickTime, so each test resets what it relies on and cancels the timers it
 * starts.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.fragment.HomeFragment;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.video.VideoActivity;
import com.example.cleanupmasterexpressedition_android.view.ViewMainItem;
import com.mf7.yci3g.oxas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The reward tasks that remove ads and unlock video cleaning for a day, the countdown, and set_adv. */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // tryCount2 is static and would keep its count from an earlier test; zeroing it gives
        // every test the same fail-then-grant sequence in claim.
        DialogUtil.tryCount2 = 0;
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work MainActivity posted during setup before the test looks for its views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** No reward video fills: the first 4 s timeout reports the error, the second grants the reward. */
    private static void claim(Activity activity, int id) {
        for (int i = 0; i < 2; i++) {
            activity.findViewById(id).performClick();
            // Each 4 s step lets one reward request time out; two rounds are needed because only
            // the second leads to the reward.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStoredNow() {
        // getGapCountTimeTwo must accept the stored "ad_data" value for the reward to count as
        // recorded.
        assertTrue(CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", "")));
        String time = PreferenceUtil.getString("time", "");
        // 19 characters is the length of a yyyy-MM-dd HH:mm:ss stamp.
        assertEquals(19, time.length());
        // The stored time must be under 60 from now by getDistanceTimemin, with now formatted the
        // same way, so it was written during this test.
        assertTrue(CommonUtil.getDistanceTimemin(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 60);
    }

    @Test
    public void taskChainRemovesAdsAndUnlocksVideoForADay() {
        MainActivity main = startMain();
        HomeFragment home = main.homeFragment;

        claim(main, R.id.rtl_remove_ad);
        // The claim closes the remove-ad dialog, so its view is gone from the window.
        assertNull(main.findViewById(R.id.rtl_remove_ad));
        // Second task -> close icon -> first result -> reward -> third task -> close icon -> last result.
        main.findViewById(R.id.iv_data_error_close).performClick();
        assertEquals("完成第二个任务", text(main, R.id.tv_sure_title));
        claim(main, R.id.btn_get_pro);
        main.findViewById(R.id.iv_data_error_close).performClick();
        assertEquals("完成最后一个任务", text(main, R.id.tv_sure_title));
        claim(main, R.id.btn_get_pro);
        // After the last claim the task dialog is gone, and only its result is left.
        assertNull(main.findViewById(R.id.btn_get_pro));

        // getRewardResult -> refreshHome: the moment is stored and the one-day countdown runs.
        assertStoredNow();
        // A day is 86400 s; the lower bound allows a few seconds between storing the time and
        // reading the countdown.
        assertTrue(HomeFragment.getCountdown() > 86390 && HomeFragment.getCountdown() <= 86400);
        assertEquals(R.mipmap.icon_not_lock, shadowOf(home.view_video.lock.getDrawable()).getCreatedFromResId());

        // set_adv opens the video cleaner and keeps the main screen; so does the video tile now.
        main.findViewById(R.id.tv_sure).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
        // Clears the double-tap guard so the tile click right after tv_sure is not ignored.
        BaseActivity.lastClickTime = 0;
        home.getView().findViewById(R.id.view_video).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Cancels the countdown so its ticks do not run on into the next start.
        home.countdownTimer.cancel();

        // A later start the same day: no full-screen ad or task dialog, video still unlocked.
        MainActivity again = startMain();
        assertNull(again.findViewById(R.id.rtl_remove_ad));
        assertEquals(View.GONE, again.homeFragment.rtl_pro.getVisibility());
        // The countdown is derived from the stored time, so a new MainActivity picks it up again
        // instead of starting from zero.
        assertTrue(HomeFragment.getCountdown() > 86390);
        again.homeFragment.countdownTimer.cancel();
    }

    @Test
    public void qqRecordsTheAdAndHomeHidesItsAds() {
        MainActivity main = startMain();
        // Before any reward, the pro banner shows.
        assertEquals(View.VISIBLE, main.homeFragment.rtl_pro.getVisibility());
        BaseActivity.lastClickTime = 0;
        main.homeFragment.getView().findViewById(R.id.view_qq).performClick();
        QQActivity qq = Robolectric.buildActivity(QQActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Called directly instead of through claim, so the reward is recorded while QQActivity is
        // on top, and MainActivity must still update its own fragment.
        DialogUtil.getRewardResult(qq);
        ShadowLooper.idleMainLooper();
        assertStoredNow();
        // Both ad views on the home fragment hide, even though the reward came from another
        // screen.
        assertEquals(View.GONE, main.homeFragment.rtl_pro.getVisibility());
        assertEquals(View.GONE, main.homeFragment.iv_ad_close.getVisibility());

        qq.findViewById(R.id.tv_sure).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(qq).getNextStartedActivity().getComponent().getClassName());
        // Unlike MainActivity, QQActivity finishes itself when it opens the video cleaner.
        assertTrue(qq.isFinishing());
    }

    private static void handle(HomeFragment home, int what, String now) {
        // Builds a message aimed at the fragment's handler, with the given time under "date", and
        // calls handleMessage directly, so the message is handled at once without going through
        // the looper.
        Message msg = Message.obtain(home.messageHandler, what);
        Bundle data = new Bundle();
        data.putString("date", now);
        msg.setData(data);
        home.messageHandler.handleMessage(msg);
        // Cancels the timer so it cannot change the countdown between this call and the asserts
        // that follow.
        home.countdownTimer.cancel();
    }

    @Test
    public void countdownIsADayLessTheTimeSinceTheReward() {
        HomeFragment home = startMain().homeFragment;
        PreferenceUtil.put("time", "2024-05-01 10:00:00");
        handle(home, 170, "2024-05-01 11:00:00");
        // One hour after the stored time: 86400 - 3600 = 82800 seconds left.
        assertEquals(82800, HomeFragment.getCountdown());
        assertEquals(R.mipmap.icon_not_lock, shadowOf(home.view_video.lock.getDrawable()).getCreatedFromResId());
        // decrementCountdown returns the value before it decrements: 82800 now, and 82799
        // afterwards.
        assertEquals(82800, HomeFragment.decrementCountdown());
        assertEquals(82799, HomeFragment.peekCountdown());

        // Over a day later the countdown is below zero; the next tick locks the tile again.
        handle(home, 170, "2024-05-02 10:00:01");
        // A day and one second after the stored time: 86400 - 86401 = -1.
        assertEquals(-1, HomeFragment.getCountdown());
        handle(home, 200, null);
        assertEquals(R.mipmap.icon_lock, shadowOf(home.view_video.lock.getDrawable()).getCreatedFromResId());
        // With the countdown below zero, the lock icon returns and ViewMainItem.enabled reads
        // true.
        assertTrue(ViewMainItem.enabled);

        PreferenceUtil.put("time", "");
        handle(home, 170, "2024-05-01 11:00:00");
        // An empty stored time also gives -1, the same locked case as an expired reward.
        assertEquals(-1, HomeFragment.getCountdown());
    }
}
