/*
 * Shows a splash ad in the same layout, but only when app config is ready, and closes itself when
 * the ad finishes. Unlike SplashActivity, it opens no other screen: it simply finishes.
 */
package com.example.cleanupmasterexpressedition_android;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.example.cleanupmasterexpressedition_android.app.app;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.AdConfig;
import com.example.cleanupmasterexpressedition_android.util.AdUtil;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.mf7.yci3g.oxas.R;

public class SplashAdActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    public FrameLayout container;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without config, the screen closes at once and shows no ad.
        if (!app.getInstance().configReady) {
            finish();
            return;
        }

        showSplash();
    }


    public final void showSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The VIP flag is built the same way as in SplashActivity; skipNextPager only
                // finishes this screen.
                AdUtil.showSplashAd(SplashAdActivity.this, container, CommonUtil.isVip() || BFYConfig.getTenseCity(), new AdConfig.SplashCallBack() {
                    @Override
                    public void skipNextPager() {
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Left empty, so only the ad callback ends this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
