/*
 * Shows the screen after a clean. The "first_clean_finish" preference picks one of two panels:
 * csl_one on a first finish and csl_two on later ones. The deep-clean buttons open a spinning tips
 * dialog, then play a rewarded video, then reopen ScanningTwoActivity. initData sets up the panels
 * and the saved percentage text before wiring the clicks. showTipsDialog stores the shown layer in
 * dialog so the delayed click handler can close it. onDestroy sends a "deep_clean" broadcast at
 * most once per calendar day, tracked by the "todey" preference.
 */
package com.example.cleanupmasterexpressedition_android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.view.LightningView;
import com.mf7.yci3g.oxas.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class FinishActivity extends BaseActivity {
    @BindView(R.id.csl_one)
    public ConstraintLayout csl_one;
    @BindView(R.id.csl_two)
    public ConstraintLayout csl_two;
    @BindView(R.id.tv_timer)
    public TextView tv_timer;
    @BindView(R.id.tv_reduce_rubbish_space)
    public TextView tv_reduce_rubbish_space;
    @BindView(R.id.tv_none_tips)
    public TextView tv_none_tips;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_finish;
    }

    @BindView(R.id.tv_none)
    public TextView tv_none;
    @BindView(R.id.tv_data)
    public TextView tv_data;
    @BindView(R.id.llt_two)
    public LinearLayout llt_two;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.flt_main)
    public FrameLayout flt_main;
    @BindView(R.id.lv_light)
    public LightningView lv_light;
    public ImageView rotateView;

    @Override
    public void initData(Bundle savedInstanceState) {
        setBarForWhite();

        // The default of true means a device with no saved value is treated as a first finish.
        // That panel also turns off swipe-back, so only the back buttons leave it.
        if (PreferenceUtil.getBoolean("first_clean_finish", true)) {
            csl_one.setVisibility(View.VISIBLE);
            csl_two.setVisibility(View.GONE);
            setSwipeBackEnable(false);
        } else {
            csl_one.setVisibility(View.GONE);
            csl_two.setVisibility(View.VISIBLE);
            // When the last scan freed nothing, the "none" texts take the place of the data and
            // detail views on the repeat panel.
            if (ScanningTwoActivity.totalCleanSize == 0) {
                tv_none_tips.setVisibility(View.VISIBLE);
                tv_none.setVisibility(View.VISIBLE);
                tv_data.setVisibility(View.GONE);
                llt_two.setVisibility(View.GONE);
            }
        }
        bindClickListeners();
        // The percentage is written when everything was cleaned or when this is not a first
        // finish. A first finish without clean_all keeps the text from the layout.
        if (PreferenceUtil.getBoolean("clean_all", false) || !PreferenceUtil.getBoolean("first_clean_finish", true)) {
            if (PreferenceUtil.getBoolean("clean_all", false)) {
                // everything is already cleaned, close the page after a short delay
                new Handler().postDelayed(this::finish, 2000);
            }

            // The stored int is joined with "%" before formatting. A saved 30 becomes "30%" in the
            // reduce_rubbish_space string. MainActivity resets this value to 0 on each launch, so
            // 0% shows until something stores a new value.
            tv_reduce_rubbish_space.setText(getString(R.string.reduce_rubbish_space, PreferenceUtil.getInt("clean_size", 0) + "%"));

        }

    }

    /**
     * The dialog ignores outside touches and the back key, so it stays open until code dismisses
     * it. Binding happens on show: the holder is published, the message is set and the rotation
     * starts. Dismissing clears that animation.
     */
    public final void showTipsDialog(String message) {
        AnyLayer tipsDialog = AnyLayer.with(this);
        tipsDialog.contentView(R.layout.dialog_ad_tips);
        tipsDialog.cancelableOnTouchOutside(false);
        tipsDialog.cancelableOnClickKeyBack(false);
        tipsDialog.onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
            @Override
            public void onDismissed(AnyLayer layer) {
                // rotateView stays null until the binder has run at least once, hence the check.
                if (rotateView != null)
                    rotateView.clearAnimation();
            }

            @Override
            public void onDismissing(AnyLayer layer) {

            }
        });
        tipsDialog.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer holder) {
                // Publishing the layer here lets the 1500 ms callback in bindClickListeners find
                // it and close it.
                dialog = holder;
                rotateView = holder.getView(R.id.iv_rote);
                TextView tv_message = holder.getView(R.id.tv_message);
                tv_message.setText(message);
                Animation rotate = AnimationUtils.loadAnimation(FinishActivity.this, R.anim.anim_rotate);
                // Fill-after keeps the last rotation frame when the animation ends, instead of
                // snapping back to the start angle.
                rotate.setFillAfter(true);
                rotateView.startAnimation(rotate);
            }
        });
        tipsDialog.show();
    }

    public final void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_back_one, R.id.rtl_deep_clean, R.id.tv_timer, R.id.iv_back}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so one press cannot queue two dialogs and two ad
                // requests.
                if (isDoubleClick()) return;
                int id = v.getId();
                if (id == R.id.iv_back_one || id == R.id.iv_back) {
                    finish();
                } else if (id == R.id.rtl_deep_clean || id == R.id.tv_timer) {
                    trackEvent("005_.2.0.0_ad5");
                    showTipsDialog("视频后彻底清除病毒");
                    // After 1.5 s the tips dialog is closed if it is still showing, and then the
                    // rewarded video is requested. Only the ad's success callback moves on. It
                    // marks first_into_scan false and isInScanning true, starts
                    // ScanningTwoActivity and finishes this screen.
                    new Handler().postDelayed(() -> {
                        if (dialog != null && dialog.isShow()) {
                            dialog.dismiss();
                        }
                        DialogUtil.showRewardVideoAd(FinishActivity.this, true, () -> {
                            trackEvent("007_.2.0.0_ad7");
                            PreferenceUtil.put("first_into_scan", false);
                            PreferenceUtil.put("isInScanning", true);
                            startActivity(new Intent(FinishActivity.this, ScanningTwoActivity.class));
                            finish();
                        });
                    }, 1500);
                }
            }
        });
    }

    /**
     * Cancelled in onDestroy when it has been set.
     */
    public Timer timer;

    /**
     * Null until the first tips dialog is bound. After that it holds the most recent layer.
     */
    public AnyLayer dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The guard lets onDestroy run safely when no timer was ever created.
        if (timer != null) {
            timer.cancel();
        }
        // notify once per day after a repeated clean
        if (!PreferenceUtil.getString("todey", "").equals(dateFormat.format(new Date())) && !PreferenceUtil.getBoolean("first_clean_finish", true)) {
            // Today's date is saved before broadcasting, so any later destroy on the same date
            // compares equal and sends nothing. The check also requires a repeat finish, so a
            // first finish never broadcasts.
            PreferenceUtil.put("todey", dateFormat.format(new Date()));
            Intent intent = new Intent();
            intent.setAction("deep_clean");
            sendBroadcast(intent);
        }
    }

    /**
     * The yyyy-MM-dd pattern uses the default time zone, so the once-per-day window rolls over at
     * local midnight.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

}
