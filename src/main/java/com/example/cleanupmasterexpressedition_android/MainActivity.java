/*
 * Hosts the two-tab home screen: a ViewPager holding HomeFragment and SettingFragment, with
 * bottom-tab icons, text colours and status-bar style that follow the selected page. initData
 * first compares the remote update version with the app version, then decides on the privacy red
 * dot and builds the pager. Next it resets clean_size and first_into, wires the tabs and
 * subscribes to bus messages. Last, it may show a full-screen video ad. Tab taps and page swipes
 * both end in selectTab, and the static currentPage stops a second run for the same page. Back
 * must be pressed twice within two seconds to leave.
 */
package com.example.cleanupmasterexpressedition_android;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.app.app;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.fragment.HomeFragment;
import com.example.cleanupmasterexpressedition_android.fragment.SettingFragment;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.mf7.yci3g.oxas.R;

import com.example.cleanupmasterexpressedition_android.adapter.FragmentListAdapter;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_viewpager)
    public ViewPager main_viewpager;
    @BindView(R.id.iv_default_clean)
    public ImageView iv_default_clean;
    @BindView(R.id.iv_default_setting)
    public ImageView iv_default_setting;
    @BindView(R.id.tv_default_clean)
    public TextView tv_default_clean;
    @BindView(R.id.tv_default_setting)
    public TextView tv_default_setting;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both config strings go through Integer.parseInt, which throws NumberFormatException on
        // anything that is not a decimal integer. A newer remote version shows the update marker
        // and sets app.ready true; otherwise app.ready is false.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            showUpdateHint();
        } else {
            app.ready = false;
        }
        // The dot appears only when the saved HomeFragment_point differs from the remote
        // PrivacyPolicy value and no update hint is active. For example, a stored "0" against a
        // remote "3" with no update shows it.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0")) && !app.ready) {
            iv_point.setVisibility(View.VISIBLE);
        }
        // Reset before initViewPager, whose selectTab(0) raises it to 1. selectTab treats a count
        // of 1 as the initial selection.
        tabSwitchCount = 0;
        initViewPager();
        PreferenceUtil.put("clean_size", 0);
        PreferenceUtil.put("first_into", false);
        setSwipeBackEnable(false);

        bindTabClicks();

        BFYAdMethod.MainShowEyeData(this);
        createEventBus(new MessageCallback() {
            @Override
            public void onMessage(MessageEvent event) {
                // Message code 5 is the only one handled, and it hides the red dot.
                if (event.getMessage() == 5) {
                    iv_point.setVisibility(View.GONE);
                }
            }
        });
        showFullScreenAd();
    }


    public int tabSwitchCount = 0;

    /**
     * Runs for both tab clicks and page swipes. A click that changes the page makes setCurrentItem
     * fire onPageSelected, which skips the page currentPage already names, so a tap runs this once.
     */
    public void selectTab(int position) {
        tabSwitchCount++;
        // currentPage is assigned before setCurrentItem, so the onPageSelected that call triggers
        // already sees its own page and does not re-enter.
        currentPage = position;
        main_viewpager.setCurrentItem(position);
        // the initial selection does not count as a visit to the settings tab
        if (position == 1 && tabSwitchCount != 1) {
            trackEvent("027_.2.0.0_function20");
        }
        iv_default_clean.setImageResource(position == 0 ? R.mipmap.icon_main_clean_o : R.mipmap.icon_clean_n);
        iv_default_setting.setImageResource(position == 1 ? R.mipmap.icon_setting_o : R.mipmap.icon_setting_n);
        tv_default_clean.setTextColor(getResources().getColor(position == 0 ? R.color.color_ffffff_100 : R.color.color_70717c_100));
        tv_default_setting.setTextColor(getResources().getColor(position == 1 ? R.color.color_ffffff_100 : R.color.color_70717c_100));
        // Only position 1 counts as settings. Every other position gets the home look and the
        // black bar.
        if (position == 1) setBarForWhite();
        else setBarForBlack();
    }

    public final void bindTabClicks() {
        setOnClickListeners(new int[]{R.id.rtl_clean, R.id.rtl_setting}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) return;
                switch (v.getId()) {
                    case R.id.rtl_setting:
                        selectTab(1);
                        break;
                    case R.id.rtl_clean:
                        selectTab(0);
                        break;
                }
            }
        });
    }

    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    public HomeFragment homeFragment;
    public SettingFragment settingFragment;
    public FragmentListAdapter pagerAdapter;
    /**
     * A new list is built on each call, but existing fragment instances are reused. The order
     * home, then settings, fixes pages 0 and 1, and selectTab depends on that.
     */
    public final ArrayList<Fragment> initFragments() {
        fragments = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
        }
        fragments.add(homeFragment);
        fragments.add(settingFragment);
        return fragments;
    }

    public final void initViewPager() {
        fragments = initFragments();
        fragmentManager = getSupportFragmentManager();
        main_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach selectTab here. Pages set by selectTab itself are skipped through
                // the currentPage check.
                if (position != currentPage) {
                    selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 2 on each side covers the only other page, so both fragments stay alive while
        // switching.
        main_viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
        main_viewpager.setAdapter(pagerAdapter);
        // Runs after the adapter is set so setCurrentItem has pages to select. It also takes
        // tabSwitchCount to 1, which is why no settings event is logged at startup.
        selectTab(0);
    }

    /**
     * The null check lets this be called before initViewPager has created the home fragment.
     */
    public void refreshHome() {
        if (homeFragment != null)
            homeFragment.refreshAdData();
    }


    public final void showFullScreenAd() {
        // The video is requested only when the gap check on the stored ad_data returns false and
        // the user is not VIP. Both an error and a close set video_from_title and open the
        // start-task dialog, so the user reaches it whether or not the ad plays.
        if (!CommonUtil.getGapCountTimeTwo(PreferenceUtil.getString("ad_data", ""))) {
            if (!CommonUtil.isVip()) {
                BFYAdMethod.showFullScreenVideoAd(MainActivity.this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                    @Override
                    public void onRewardSuccessShow() {

                    }

                    @Override
                    public void error(boolean b, String message, int code) {
                        PreferenceUtil.put("video_from_title", true);
                        DialogUtil.showStartTaskFirst(MainActivity.this);
                    }

                    @Override
                    public void OnClose() {
                        PreferenceUtil.put("video_from_title", true);
                        DialogUtil.showStartTaskFirst(MainActivity.this);
                    }
                });
            }
        }

    }


    /**
     * Starts at 0, so with a real clock the first back press is always more than 2000 ms after it.
     */
    public long lastBackPressTime;

    // press back twice within two seconds to leave
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = System.currentTimeMillis();
            // Pressing at t and again at t+1500 finishes the activity. Pressing again at t+2500
            // shows the toast again and restarts the window. Returning true consumes the key, so
            // the default back handling never runs.
            if (nowTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再次点击退出!", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * INVISIBLE hides the red dot but keeps its layout space, while the update marker appears.
     * Setting app.ready true also stops the red-dot check in initData from showing it again.
     */
    public final void showUpdateHint() {
        app.ready = true;
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // A denial, or an empty result as when the request is interrupted, shows the
            // storage-permission toast. The length is checked before index 0 is read.
            if (grantResults.length == 0 || grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("清理垃圾需要存储权限！");
            }
        }
    }

    /**
     * Static, so it is shared by every MainActivity instance and keeps its value while the process
     * lives. initViewPager resets it through selectTab(0).
     */
    public static int currentPage = 0;
}
