/*
 * Settings screen fragment. initView decides whether to show an update badge and a red dot, and
 * the click handler sends taps on the rows to feedback, rating, sharing, the about screen and a
 * more-apps page. The update badge follows app.ready, a shared flag set here by comparing two
 * version values as integers. The red dot hides when message 5 arrives on the event bus, and click
 * listeners are attached from onResume, so they are set again on each resume.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.AboutActivity;
import com.example.cleanupmasterexpressedition_android.app.app;
import com.mf7.yci3g.oxas.R;
import com.ms.banner.Banner;

import com.example.cleanupmasterexpressedition_android.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.iv_ad)
    public ImageView iv_ad;

    @BindView(R.id.iv_point)
    public ImageView iv_point;

    @BindView(R.id.ll_moreapp)
    public LinearLayout ll_moreapp;

    @BindView(R.id.settingBannerView)
    public Banner settingBannerView;

    @BindView(R.id.iv_close)
    public ImageView iv_close;

    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both strings are parsed as base-10 ints, and a non-numeric value throws
        // NumberFormatException here. For example, update 12 against code 11 sets ready to true,
        // while equal values set it to false.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            app.ready = true;
        } else {
            app.ready = false;
        }
        // The dot shows when the value stored under HomeFragment_point differs from the
        // PrivacyPolicy parameter. Both default to "0", so with neither set they match and the dot
        // stays hidden.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy","0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        if (app.ready) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.GONE);
        }
        // Only message 5 is handled. It hides the dot without storing anything, so the next
        // initView decides again from the preferences.
        createEventBus(messageEvent -> {
            if (messageEvent.getMessage() == 5) {
                iv_point.setVisibility(View.GONE);
            }
        });
    }

    public final void initClickListeners() {
        setClickListener(new int[]{R.id.iv_close, R.id.ll_feedback, R.id.ll_score, R.id.ll_share, R.id.ll_about, R.id.ll_moreapp}, view -> {
            // BaseFragment.isFastClick drops a tap that comes too soon after an earlier one,
            // before any action runs.
            if (BaseFragment.isFastClick()) return;
            switch (view.getId()) {
                case R.id.iv_close://更多应用关闭按钮
                    // The close choice is saved under is_more_app_close, and the banner, the close
                    // icon and the ad image are hidden at once.
                    PreferenceUtil.put("is_more_app_close", true);
                    settingBannerView.setVisibility(View.GONE);
                    iv_close.setVisibility(View.GONE);
                    iv_ad.setVisibility(View.GONE);
                    break;
                case R.id.ll_feedback:
                    // The cast requires the hosting activity to be a BFYBaseActivity; any other
                    // host throws ClassCastException.
                    BFYMethod.openUrl(((BFYBaseActivity) requireActivity()), Enum.UrlType.UrlTypeFeedBack);
                    break;
                case R.id.ll_score:
                    BFYMethod.score(requireActivity());
                    break;
                case R.id.ll_about:
                    startActivity(new Intent(requireActivity(), AboutActivity.class));
                    break;
                case R.id.ll_moreapp:
                    BFYMethod.openUrl(((BFYBaseActivity) requireActivity()), Enum.UrlType.UrlTypeMoreApp);
                    break;
                case R.id.ll_share:
                    BFYMethod.share(requireActivity());
                    break;
            }
        });


    }

    @Override
    public void onResume() {//初始化点击事件
        super.onResume();
        // Listeners are set here rather than in initView, so they are applied again every time the
        // fragment resumes.
        initClickListeners();
    }
}
