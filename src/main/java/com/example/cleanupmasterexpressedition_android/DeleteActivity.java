/*
 * Result screen shown after a cleanup. It displays the freed size from the "rubbishsize" intent
 * extra, themes itself by the "rubbishFrom" preference and closes itself after two seconds. A
 * Handler holds the delayed finish, the back icon can finish earlier, and onDestroy removes the
 * pending Runnable. formatSize writes into tv_unit, so it must run after view binding.
 */
package com.example.cleanupmasterexpressedition_android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.mf7.yci3g.oxas.R;

import java.text.DecimalFormat;

public class DeleteActivity extends BaseActivity {
    @BindView(R.id.csl_delete_main)
    public ConstraintLayout csl_delete_main;
    @BindView(R.id.csl_radar)
    public ConstraintLayout csl_radar;
    @BindView(R.id.iv_radar)
    public ImageView iv_radar;
    @BindView(R.id.iv_radar_center)
    public ImageView iv_radar_center;
    @BindView(R.id.tv_size)
    public TextView tv_size;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_delete_title)
    public TextView tv_delete_title;
    @BindView(R.id.rtl_toast)
    public RelativeLayout rtl_toast;
    @BindView(R.id.tv_toast)
    public TextView tv_toast;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;

    /**
     * Created while the activity is built, so it posts to the main thread's looper, and the
     * delayed finish runs on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Kept as a field so onDestroy can remove the exact Runnable that was posted.
     */
    public Runnable finishRunnable;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_delete;
    }

    /**
     * Divides by 1000 to get KB, then steps by 1000 to MB or GB, and writes the unit into tv_unit
     * as a side effect. For example, 2500000 gives 2500 KB, shown as "2.50" MB; 1000000 stays
     * "1000.00" KB because the checks use > rather than >=.
     */
    public final String formatSize(float size) {
        DecimalFormat df = new DecimalFormat("0.00");
        float shownSize = size / 1000;
        if (shownSize > 1000 * 1000) {
            tv_unit.setText("" + getString(R.string.gb));
            shownSize = shownSize / (1000 * 1000);
        } else if (shownSize > 1000) {
            tv_unit.setText("" + getString(R.string.mb));
            shownSize = shownSize / 1000;
        } else {
            tv_unit.setText("KB");
        }
        return df.format(shownSize);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        //获取页面清理数据
        float rubbishsize = getIntent().getFloatExtra("rubbishsize", 0);
        tv_size.setText(formatSize(rubbishsize));
        tv_toast.setText(getString(R.string.size_rubbish_already_delete, CommonUtil.turnSizeKB(rubbishsize)));
        //根据清理来源改变页面
        if (PreferenceUtil.getString("rubbishFrom", "").equals("weixin")) {
            csl_delete_main.setBackground(getDrawable(R.mipmap.background_weixin));
            iv_radar.setImageResource(R.mipmap.icon_radar_weixin);
            iv_radar_center.setImageResource(R.mipmap.icon_weixin_white);
            tv_delete_title.setText(getString(R.string.clean_weixin_title));
        } else if (PreferenceUtil.getString("rubbishFrom", "").equals("qq")) {
            csl_delete_main.setBackground(getDrawable(R.mipmap.background_qq_clean));
            iv_radar.setImageResource(R.mipmap.icon_radar_qq);
            iv_radar_center.setImageResource(R.mipmap.icon_qq_white);
            tv_delete_title.setText(getString(R.string.clean_qq_title));
        } else if (PreferenceUtil.getString("rubbishFrom", "").equals("video")) {
            csl_delete_main.setBackground(getDrawable(R.mipmap.background_video));
            iv_radar.setImageResource(R.mipmap.icon_radar_video);
            iv_radar_center.setImageResource(R.mipmap.icon_video_white);
            tv_delete_title.setText(getString(R.string.clean_video_title));
        }
        //关闭当前页面的任务
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // 延迟执行任务，这里延迟时间为 2000 毫秒（2秒）
        handler.postDelayed(finishRunnable, 2000);

        bindClickListeners();
    }

    public final void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_file_cleanup_back}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                // Taps flagged by isDoubleClick are ignored; a normal tap finishes the page before
                // the two-second timer does.
                if (isDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_file_cleanup_back:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removing the callback here stops the pending finish from running after the activity is
        // already destroyed, for example after the back icon was used.
        super.onDestroy();
        // 在 Activity 销毁时移除 Handler 中的任务
        handler.removeCallbacks(finishRunnable);
    }
}
