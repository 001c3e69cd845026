/*
 * Walks the Settings tab of MainActivity. Each row must start the intent it names. The About page
 * must reveal its version after five taps and open its sub-pages. The update and privacy badges
 * must follow BFYConfig's remote values and the stored "HomeFragment_point". Remote config lives
 * in BFYConfig's static fields, which a test sets before building MainActivity and @After clears.
 * Small helpers tap past the double-tap guard, take the next started intent and build the activity
 * it targets.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.fragment.SettingFragment;
import com.mf7.yci3g.oxas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Settings tab reached from MainActivity, its rows, the About page and its badges. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void clearRemoteConfig() {
        // These fields are static and would carry the badge test's values into later tests.
        BFYConfig.updateVersion = null;
        BFYConfig.otherParams.clear();
    }

    @Test
    public void settingsRowsAndAboutPageOpenWhatTheyName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingFragment settings = openSettingsTab(main);
        View page = settings.getView();
        // With no remote values set, neither badge shows.
        assertEquals(View.GONE, settings.iv_new_update.getVisibility());
        assertEquals(View.GONE, settings.iv_point.getVisibility());

        tap(page, R.id.ll_feedback);
        // The feedback, terms and privacy intents are told apart by the last segment of their data
        // path.
        assertEquals("feedback", next(main).getData().getLastPathSegment());
        tap(page, R.id.ll_moreapp);
        assertTrue(next(main).getDataString().startsWith("market://search"));
        tap(page, R.id.ll_score);
        // Rating opens the store page of the app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), next(main).getDataString());
        tap(page, R.id.ll_share);
        // The share row starts a chooser; the send intent is the one wrapped in its EXTRA_INTENT.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        tap(page, R.id.iv_close);
        assertEquals(View.GONE, settings.iv_ad.getVisibility());
        assertEquals(View.GONE, settings.iv_close.getVisibility());
        // The close is stored under is_more_app_close, not only hidden on screen.
        assertTrue(PreferenceUtil.getBoolean("is_more_app_close", false));

        tap(page, R.id.ll_about);
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals(AppUtils.getAppName(), about.text_view_app_name.getText().toString());
        // INVISIBLE hides the version text but keeps its space.
        assertEquals(View.INVISIBLE, about.tvVersionCode.getVisibility());
        for (int i = 0; i < 5; i++) {
            // Five taps on the page background reveal the version text.
            about.cl_about.performClick();
        }
        assertEquals(View.VISIBLE, about.tvVersionCode.getVisibility());
        // The text begins with the version label and the version name, followed by "/" and more.
        assertTrue(about.tvVersionCode.getText().toString().startsWith("版本 " + AppUtils.getAppVersionName() + "/"));

        View aboutPage = about.getWindow().getDecorView();
        tap(aboutPage, R.id.push_update);
        // Idles so that a toast posted by the tap is shown before it is read.
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // With no newer version, the update row only shows a toast instead of opening the store.
        assertEquals("已是最新版本", toast.getText().toString());
        tap(aboutPage, R.id.push_termsofuse);
        assertEquals("agreement", next(about).getData().getLastPathSegment());
        tap(aboutPage, R.id.push_contact);
        assertBackIconCloses(follow(about, ContactUsActivity.class));
        tap(aboutPage, R.id.push_attention);
        assertBackIconCloses(follow(about, AttentionActivity.class));
        // The About page itself closes through the same pop_icon.
        assertBackIconCloses(about);
    }

    @Test
    public void badgesFollowVersionsAndPrivacyValue() {
        // A newer version and a new privacy policy on the server: both badges show.
        BFYConfig.updateVersion = String.valueOf(Integer.parseInt(BFYConfig.getAppVersionCode()) + 1);
        // The server's privacy value is "2", while nothing matching it is stored yet, so the dot
        // shows.
        BFYConfig.otherParams.put("PrivacyPolicy", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity shows its own update badge as well as the one on the tab.
        assertEquals(View.VISIBLE, main.iv_new_update.getVisibility());
        SettingFragment settings = openSettingsTab(main);
        assertEquals(View.VISIBLE, settings.iv_new_update.getVisibility());
        assertEquals(View.VISIBLE, settings.iv_point.getVisibility());

        tap(settings.getView(), R.id.ll_about);
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals(View.VISIBLE, about.iv_new_update.getVisibility());
        assertEquals(View.VISIBLE, about.iv_point.getVisibility());
        View aboutPage = about.getWindow().getDecorView();
        tap(aboutPage, R.id.push_update);
        // With a newer version, the row that only showed a toast before now opens the store page.
        assertEquals("market://details?id=" + main.getPackageName(), next(about).getDataString());

        // Reading the privacy policy stores its value and hides the dot here and on the tab.
        tap(aboutPage, R.id.push_privacy);
        assertEquals("privacy", next(about).getData().getLastPathSegment());
        // The server's value is copied into "HomeFragment_point", which a later start compares
        // against.
        assertEquals("2", PreferenceUtil.getString("HomeFragment_point", "0"));
        assertEquals(View.GONE, about.iv_point.getVisibility());
        // The tab's dot hides too, without the tab being rebuilt.
        assertEquals(View.GONE, settings.iv_point.getVisibility());

        // Same version as the app and the policy already read: no badges on the next start.
        BFYConfig.updateVersion = null;
        // otherParams still holds "2" here; the dot stays hidden because the stored value now
        // matches it.
        SettingFragment again = openSettingsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.GONE, again.iv_new_update.getVisibility());
        assertEquals(View.GONE, again.iv_point.getVisibility());
    }

    private static SettingFragment openSettingsTab(MainActivity main) {
        // Runs MainActivity's posted start-up work before the tab button is tapped.
        ShadowLooper.idleMainLooper();
        tap(main.getWindow().getDecorView(), R.id.rtl_setting);
        ShadowLooper.idleMainLooper();
        // Page 1 of the pager is the settings tab; the fragment is then read from MainActivity's
        // field.
        assertEquals(1, main.main_viewpager.getCurrentItem());
        return main.settingFragment;
    }

    private static void tap(View root, int id) {
        BaseActivity.lastClickTime = 0;
        // Unlike Screens.click, this does not idle the looper; callers idle themselves where
        // posted work matters.
        root.findViewById(id).performClick();
    }

    private static Intent next(Activity activity) {
        // Robolectric hands out each started intent once, so every call takes the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void assertBackIconCloses(Activity activity) {
        tap(activity.getWindow().getDecorView(), R.id.pop_icon);
        // Checks only that the activity is finishing; onDestroy is not run.
        assertTrue(activity.isFinishing());
    }
}
