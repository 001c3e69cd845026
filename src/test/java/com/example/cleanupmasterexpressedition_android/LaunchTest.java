/*
 * Covers SplashActivity's first-run notice and AttentionActivity's return from the background.
 * Accepting the notice stores the app version, initialises UMConfigure, requests permissions under
 * code 1315 and then starts MainActivity once. Refusing closes the splash, and a stored version
 * skips the notice on later launches. Leaving the app sets app.getInstance().fromBackground, and
 * coming back after long enough opens SplashAdActivity unless the "banAd" preference is set.
 */
package com.example.cleanupmasterexpressedition_android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.example.cleanupmasterexpressedition_android.app.app;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch through the first-run notice, and the way back from the background. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Idles the looper so the notice dialog is shown, presses its positive or negative button,
     * then idles again so the click's effects run.
     */
    private static void accept(boolean yes) {
        ShadowLooper.idleMainLooper();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunAcceptAsksPermissionsThenOpensMainOnce() {
        // Reset so the assertion below shows the accept path itself initialised UMConfigure.
        UMConfigure.initialized = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        accept(true);
        assertEquals(AppUtils.getAppVersionName(), PreferenceUtil.getString("app_version", ""));
        assertTrue(UMConfigure.initialized);

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1315, request.requestCode);
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(1315, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The 11 s idle runs every pending delay, so any second MainActivity start would also be
        // counted below.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        assertTrue(PreferenceUtil.getBoolean("PhoneState", false));
        int mains = 0;
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) mains++;
        }
        assertEquals(1, mains);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingTheNoticeClosesAndALaterLaunchSkipsIt() {
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        accept(false);
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals("", PreferenceUtil.getString("app_version", ""));

        PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
        // The shown-dialog count is taken before the later launch to prove no new notice appears.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromTheBackgroundShowsTheSplashAdUnlessBanned() throws InterruptedException {
        ActivityController<AttentionActivity> controller = Robolectric.buildActivity(AttentionActivity.class).setup();
        AttentionActivity activity = controller.get();

        // Pausing and stopping marks the app as coming from the background.
        controller.pause().stop();
        assertTrue(app.getInstance().fromBackground);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull("a stay under 700 ms shows no ad", shadowOf(activity).getNextStartedActivity());

        controller.pause().stop();
        // A real 750 ms sleep exceeds the 700 ms limit named in the assertion above, so the return
        // shows the ad.
        Thread.sleep(750);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());
        // The ad screen is built from the intent it was launched with, and it finishes once the
        // looper idles.
        ActivityController<SplashAdActivity> splashAd = Robolectric.buildActivity(SplashAdActivity.class, ad).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(splashAd.get().isFinishing());
        splashAd.pause().stop().destroy();

        PreferenceUtil.put("banAd", true);
        controller.pause().stop();
        Thread.sleep(750);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Skipping the ad also clears "banAd", so the ban covers a single return.
        assertFalse(PreferenceUtil.getBoolean("banAd", true));
    }
}
