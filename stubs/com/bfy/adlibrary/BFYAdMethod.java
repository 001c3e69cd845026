// Stand-in for the ad library com.bfy.adlibrary.BFYAdMethod: no ad network here, so no ad ever fills.
// A banner shows nothing (onHide), a full-screen video reports its error, a reward video never shows
// (the app's own timeouts take over). The init state is kept.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

public class BFYAdMethod {

    private static boolean initialized;
    private static String downloadTypePopup;

    public static void initAd(Context context, String appName, boolean b, String adJson, boolean b1) {
        initialized = true;
    }

    public static boolean isNotInitAd() {
        return !initialized;
    }

    public static boolean isTTInit() {
        return initialized;
    }

    public static void IsShowDownloadTypePopup(String state) {
        downloadTypePopup = state;
    }

    public static void MainShowEyeData(Activity activity) {
    }

    public static void onDestroy() {
    }

    public static void showBannerAd(Activity activity, boolean b, String adServer, String adJson,
                                    ViewGroup container, BannerAdCallback callback) {
        container.removeAllViews();
        callback.onHide();
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        activity.runOnUiThread(() -> callback.error(false, "no ad", -1));
    }

    public static void showRewardVideoAd(Activity activity, boolean b, String adServer, String adJson,
                                         RewardVideoAdCallBack callback) {
    }
}
