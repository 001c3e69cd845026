/*
 * Runs the startup screen: it waits for two asynchronous setup callbacks, shows a notice dialog
 * when the stored version name is empty or differs from the app's, asks for permissions, polls
 * until the app config is ready, starts the ad SDK, and then shows a splash ad or waits one second
 * before opening MainActivity. Control passes from checkAppVersion through checkPermissions,
 * waitForOaid and initAdAndSplash to goToMain. The dialog and the permission result can each pick
 * the chain back up. The timers and the navigated flag are fields so that onDestroy can stop any
 * pending step.
 */
package com.example.cleanupmasterexpressedition_android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.example.cleanupmasterexpressedition_android.app.app;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.AdConfig;
import com.example.cleanupmasterexpressedition_android.util.AdUtil;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.DialogClickInterface;
import com.example.cleanupmasterexpressedition_android.util.NotifyUtil;
import com.mf7.yci3g.oxas.R;

import com.blankj.utilcode.util.AppUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Filled by SplashActivity_ViewBinding and cleared on unbind; checkAppVersion and
     * onRequestPermissionsResult stop early while it is null.
     */
    @BindView(R.id.splash_container)
    public ViewGroup container;
    /**
     * Checks configReady every 500 ms for up to 10 s; kept in a field so its own onTick can cancel
     * it and onDestroy can stop it.
     */
    public CountDownTimer oaidTimer;
    /**
     * Polls ad SDK readiness; set to null once the splash ad is launched, so later ticks do
     * nothing.
     */
    public CountDownTimer adTimer;

    /**
     * Set by the first goToMain call, or at destroy. The ad callback, the ad timer's onFinish and
     * the delayed handler can all call goToMain, but only the first opens MainActivity.
     */
    public boolean navigated;
    /**
     * Set only when the tense-city callback arrives before the params callback; the params
     * callback then sees it and continues.
     */
    public boolean tenseCityReady;
    /**
     * Set by the params callback; whichever of the two callbacks comes second calls
     * checkAppVersion.
     */
    public boolean paramsReady;
    /**
     * Requested together under code 1315, but the result handler checks only READ_PHONE_STATE.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Together with the empty onBackPressed, this keeps the user from leaving the splash
        // screen by gesture.
        getSwipeBackLayout().setEnableGesture(false);
        // Continue only once both the params callback and the tense-city callback have returned.
        CommonUtil.initDaHangHaiParams(state -> {
            paramsReady = true;
            if (tenseCityReady) {
                // Posted to the UI thread because checkAppVersion can show a dialog.
                runOnUiThread(this::checkAppVersion);
            }
        });
        String id = "YOUR_APP_ID";
        String key = "YOUR_APP_KEY";
        BFYMethod.getTenseCity(id, key, "baidu", (success, state, pkgName, msg) -> {
            if (paramsReady) {
                runOnUiThread(this::checkAppVersion);
            } else {
                tenseCityReady = true;
            }
        });
    }

    public final void checkAppVersion() {
        // A null container means the views are not bound, so the startup chain stops here.
        if (container == null) {
            return;
        }
        String version = PreferenceUtil.getString("app_version", "");
        // The dialog appears on first launch (empty stored value) and whenever the stored value
        // differs from the app's version name. Otherwise startup goes straight to waiting for config.
        if (TextUtils.isEmpty(version) || !version.equals(AppUtils.getAppVersionName())) {
            // Accepting goes on to the permission step; refusing closes the screen without opening
            // MainActivity.
            NotifyUtil.showNoticeDialog(this, new DialogClickInterface() {
                @Override
                public void onKnow() {
                    String version = PreferenceUtil.getString("app_version", "");
                    // An empty stored value means first launch, so SDKs are initialised only then;
                    // for example, stored "1.0" with the app now at "1.1" shows the dialog but
                    // skips initSdks.
                    if (version.equals("")) {
                        app.getInstance().initSdks();
                    }
                    // Saving the current version name stops the dialog from showing again until
                    // the version changes.
                    PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
                    checkPermissions();
                }

                @Override
                public void onRefused() {
                    finish();
                }
            });
        } else {
            waitForOaid();
        }
    }

    public final void checkPermissions() {
        // When every permission is already granted, PhoneState is recorded and startup continues;
        // otherwise onRequestPermissionsResult resumes it.
        if (NotifyUtil.checkPermission(this, permissions)) {
            PreferenceUtil.put("PhoneState", true);
            waitForOaid();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1315);
        }
    }

    public final void waitForOaid() {
        if (app.getInstance().configReady) {
            initAdAndSplash();
        } else {
            // 10 000 ms with 500 ms ticks gives about 20 readiness checks.
            oaidTimer = new CountDownTimer(10_000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (app.getInstance().configReady) {
                        initAdAndSplash();
                        // Cancelling and clearing the timer stops later ticks and onFinish from
                        // running initAdAndSplash again.
                        oaidTimer.cancel();
                        oaidTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    // After 10 s without config, "error" is stored under "oaid_", initConfig is
                    // called and startup goes on anyway.
                    PreferenceUtil.put("oaid_", "error");
                    app.getInstance().initConfig();
                    initAdAndSplash();
                }
            };
            oaidTimer.start();
        }
    }

    public final void initAdAndSplash() {
        BFYAdMethod.IsShowDownloadTypePopup("on");
        // PhoneState stays false unless a permission path stored true.
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState", false));
        BFYMethod.report(this, "");
        // The ad name is the app_name string plus "_android"; the ad config is the "adJson" param,
        // with "" as its default.
        BFYAdMethod.initAd(this, getResources().getString(com.qq.e.R.string.app_name) + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
        if (CommonUtil.isShowAd()) {
            // Waits up to 10 s for the ad SDK; if it never becomes ready, onFinish opens
            // MainActivity without an ad.
            adTimer = new CountDownTimer(10_000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!BFYAdMethod.isNotInitAd() && BFYAdMethod.isTTInit()) {
                        // The null check stops a late tick from showing the ad twice.
                        if (adTimer != null) {
                            // Either flag marks the user as VIP for showSplashAd.
                            boolean isVip = CommonUtil.isVip() || BFYConfig.getTenseCity();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AdUtil.showSplashAd(SplashActivity.this, container, isVip, new AdConfig.SplashCallBack() {
                                        @Override
                                        public void skipNextPager() {
                                            goToMain();
                                        }
                                    });
                                }
                            });
                            // Cancelling here keeps onFinish from navigating while the ad is on
                            // screen.
                            adTimer.cancel();
                        }
                        adTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    goToMain();
                }
            };
            adTimer.start();
        } else {
            // Without ads, MainActivity opens after one second; navigated stops this if the screen
            // is destroyed first.
            new Handler().postDelayed(this::goToMain, 1_000L);
        }
    }

    public final void goToMain() {
        // Several paths can call this, and only the first one navigates.
        if (navigated) {
            return;
        }
        navigated = true;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    /**
     * Left empty so the back button cannot interrupt startup.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timers and the delayed goToMain, so none acts on this destroyed screen.
        navigated = true;
        if (oaidTimer != null) {
            oaidTimer.cancel();
        }
        if (adTimer != null) {
            adTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (container == null) {
            return;
        }
        // An interrupted request delivers empty arrays, and nothing continues in that case.
        if (permissions.length == 0) {
            return;
        }
        if (requestCode == 1315) {
            // Only phone state is checked, and waitForOaid runs whether or not it was granted, so
            // a denial does not block startup.
            int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (phoneState == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("PhoneState", true);
            }
            waitForOaid();
        }
    }
}
