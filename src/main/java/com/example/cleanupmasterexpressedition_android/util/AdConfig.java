/*
 * Holds the callback that the splash-ad step uses to hand control back.
 */
package com.example.cleanupmasterexpressedition_android.util;

public class AdConfig {

    /**
     * Called when the splash ad is over (shown, skipped or not filled) and the app goes on.
     */
    public interface SplashCallBack {
        void skipNextPager();
    }
}
