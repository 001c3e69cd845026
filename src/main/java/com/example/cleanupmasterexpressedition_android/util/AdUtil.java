/*
 * Ad entry points for the screens; the splash call uses none of its arguments except the callback.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.app.Activity;
import android.view.ViewGroup;

public class AdUtil {

    /**
     * Splash ad into container. No ad network is linked here, so no splash ad ever fills (vip
     * users get none either) and the callback runs at once, letting the app go on.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, boolean isVip, AdConfig.SplashCallBack callBack) {
        // Runs synchronously, before showSplashAd returns.
        callBack.skipNextPager();
    }
}
