/*
 * Covers MainActivity's tab bar and lifecycle. It checks the two tabs, styled on both tap and
 * ViewPager swipe; the update and privacy badges; EventBus handling; and the two-press back exit.
 * "HomeFragment_point" is seeded before launch, so the privacy dot starts visible and is hidden by
 * a MessageEvent(5). The activity registers with EventBus while alive, and destroying it through
 * the controller must unregister it.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.mf7.yci3g.oxas.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs by tap and swipe, the badges, back twice, and the start-task dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the resource id the ImageView's drawable was created from, so tab icons can be
     * compared with mipmap ids.
     */
    private static int iconOf(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsBadgesBackTwiceAndStartTaskDialog() {
        PreferenceUtil.put("HomeFragment_point", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();

        // The full-screen ad stand-in fails, which opens the start-task dialog.
        assertNotNull(main.findViewById(R.id.rtl_remove_ad));
        assertTrue(PreferenceUtil.getBoolean("video_from_title", false));
        // No newer version: no update badge; the stored privacy value differs: the dot shows.
        assertEquals(View.GONE, main.iv_new_update.getVisibility());
        assertEquals(View.VISIBLE, main.iv_point.getVisibility());

        BaseActivity.lastClickTime = 0;
        main.findViewById(R.id.rtl_setting).performClick();
        // The settings tab moves the pager to page 1 and swaps both icons.
        assertEquals(1, main.main_viewpager.getCurrentItem());
        assertEquals(R.mipmap.icon_setting_o, iconOf(main.iv_default_setting));
        assertEquals(R.mipmap.icon_clean_n, iconOf(main.iv_default_clean));
        int white = main.getResources().getColor(R.color.color_ffffff_100);
        assertEquals(white, main.tv_default_setting.getCurrentTextColor());

        // A swipe back to the first page restyles the tabs too.
        main.main_viewpager.setCurrentItem(0);
        // setCurrentItem alone, with no tab tap, updates the static currentPage and the styling,
        // so the swipe path is covered.
        assertEquals(0, MainActivity.currentPage);
        assertEquals(R.mipmap.icon_main_clean_o, iconOf(main.iv_default_clean));
        assertEquals(white, main.tv_default_clean.getCurrentTextColor());

        EventBus.getDefault().post(new MessageEvent(5));
        assertEquals(View.GONE, main.iv_point.getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the toast; the second finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Once destroyed, the screen leaves the event bus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
    }
}
