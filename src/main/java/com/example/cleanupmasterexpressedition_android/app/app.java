/*
 * Holds process-wide app state and, at startup, sets up the library config, starts third-party
 * SDKs only when a stored "app_version" string is non-empty, and registers activity lifecycle
 * callbacks. The callbacks count started activities: when the count falls to zero the app is
 * treated as backgrounded and the time is stored. When the first activity starts again after that,
 * a chain of checks decides whether to open SplashAdActivity over it after 100 ms.
 * isWithinInterval reads and writes the same lastEventTime as the background path, so a quick
 * return shows no ad.
 */
package com.example.cleanupmasterexpressedition_android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.example.cleanupmasterexpressedition_android.SplashActivity;
import com.example.cleanupmasterexpressedition_android.SplashAdActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.blankj.utilcode.util.AppUtils;
import com.lky.toucheffectsmodule.TouchEffectsManager;

public class app extends Application {

    /**
     * Assigned first thing in onCreate, so getInstance returns null until the Application object
     * has been created.
     */
    public static app instance;   // 应用程序的单例实例
    public static boolean ready;
    /**
     * Goes up once per onActivityStarted and down once per onActivityStopped, so it equals the
     * number of started but not yet stopped activities.
     */
    public int activityCount = 0; // 用于跟踪应用前后台状态的计数器
    /**
     * Starts false, so the very first launch is never treated as a return from the background.
     */
    public boolean fromBackground = false; // 标识是否从后台返回前台 true从后台
    /**
     * Set only after BFYConfig.init returns; the foreground ad path exits early while this is
     * false.
     */
    public boolean configReady = false;      //是否配置完成
    public long lastEventTime = 0; // 上一次事件发生的时间戳，用于防抖处理

    // 初始化触摸效果：SCALE，"ALL"，NONE
    static {
        // Runs once when the class loads, before onCreate and before any activity exists.
        TouchEffectsManager.build(TouchEffectsWholeType.SCALE)
                .addViewType("ALL")
                .setListWholeType(TouchEffectsWholeType.NONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initSdks, which passes instance and getInstance() to the SDKs.
        instance = this;
        initConfig();
        // The default "" means a missing key also skips the SDKs for this launch.
        if (!PreferenceUtil.getString("app_version", "").equals("")) {
            initSdks();// 第三方sdk的初始化
        }
        registerActivityCallbacks(); //监听前后台切换，回到前台时显示开屏广告
    }

    // 配置化
    public void initConfig() {
        BFYConfig.init(
                AppUtils.getAppName(),
                AppUtils.getAppPackageName(),
                "YOUR_BFY_PROJECT_ID",
                "YOUR_BFY_APP_SECRET",
                AppUtils.getAppVersionName(),
                String.valueOf(AppUtils.getAppVersionCode()),
        "baidu",
                this); // context
        // Stays false if BFYConfig.init throws, which blocks the foreground ad.
        configReady = true;
    }

    public void initSdks() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);//bugly上报
        // 初始化友盟
        UMConfigure.preInit(instance, "YOUR_UMENG_APP_KEY", "baidu");
        UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        // 初始化广告
        //传入广告位Json
        BFYAdMethod.initAd(getInstance(),
                AppUtils.getAppName() + "_android", true
                , CommonUtil.getLocationAdJson(), false);

    }

    public final void registerActivityCallbacks() {
        // Each call adds another callback that changes the same counter, so this is called once,
        // from onCreate.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                activityCount++;
                // Count 1 means the count just rose from 0; the fromBackground test excludes the
                // first launch, where nothing was stopped before.
                if (activityCount == 1 && fromBackground) {//应用进入前台
                    Log.e("MyApplication", "onActivityStarted: 应用进入前台");
                    // Cleared before any early return, so each trip to the background gives at
                    // most one ad attempt.
                    fromBackground = false;
                    if (!configReady) return;
                    // Example: backgrounded at 10000 ms, so lastEventTime = 10000; a start at
                    // 10500 gives 500 < 700 and returns, while a start at 11000 stores 11000 and
                    // goes on.
                    if (isWithinInterval(700)) return;//间隔时间过短，返回
                    //banAd 为 true 时本次不显示广告，并重置标记
                    boolean isChecking = PreferenceUtil.getBoolean("banAd", false);
                    if (isChecking) {
                        // Reset here so a true flag skips only this one return to the foreground.
                        PreferenceUtil.put("banAd", false);
                        return;
                    }
                    // 如果启动页面是SplashActivity,则不需要显示广告,因为他里面就有广告位
                    if (activity instanceof SplashActivity || activity instanceof SplashAdActivity) {
                        return;
                    }
                    if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
                        return;//审核状态，不显示广告
                    }
                    if (!(activity instanceof BFYBaseActivity)) return;//未继承BFYBaseActivity 不显示广告
                    // Handler() binds to the current thread's Looper, the main thread for
                    // lifecycle callbacks, so run() executes on the UI thread.
                    new Handler().postDelayed(new Runnable() {//间隔部分时间显示广告
                        @Override
                        public void run() {
                            // The activity may start finishing during the 100 ms delay, and no ad
                            // screen is opened from it in that case.
                            if (!activity.isFinishing()) {
                                activity.startActivity(new Intent(activity, SplashAdActivity.class));
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // 当应用进入后台时，activity计数减一
                activityCount--;
                // 当最后一个activity停止时，判断为应用进入后台
                if (activityCount <= 0 && !fromBackground) {
                    Log.e("MyApplication", "onActivityStarted: 应用进入后台");
                    fromBackground = true; // 更新状态
                    lastEventTime = System.currentTimeMillis();
                    // Resets "banService" every time the app goes to the background.
                    PreferenceUtil.put("banService", false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }


    /**
     * Returns true without touching lastEventTime when less than intervalMillis has passed since
     * it; otherwise stores the current time and returns false.
     */
    public final boolean isWithinInterval(int intervalMillis) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastEventTime < intervalMillis) {
            return true;   //时间过短，返回
        }
        lastEventTime = currentTime; // 更新上一次事件发生的时间
        return false;
    }


    public static app getInstance() {
        return instance;
    }

}
