// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.BFYMethod. A released app: ad state on,
// review state off (tests may change both). No server is asked: the tense-city check answers "not
// tense", the update type comes from the versions in BFYConfig, and updateApk, openUrl, score and share
// start the matching Android intents.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethod {

    public static boolean showAdState = true;
    public static boolean reviewState = false;
    private static boolean phoneState;

    /** Base of the web pages openUrl shows (a placeholder host; there is no maker's server here). */
    public static final String PAGE_BASE = "https://example.com/";

    public interface TenseCityListener {
        void onResult(boolean success, boolean state, String pkgName, String msg);
    }

    public interface UpdateTypeListener {
        void onResult(Enum.ShowUpdateType updateType);
    }

    public static boolean isShowAdState() {
        return showAdState;
    }

    public static boolean isReviewState() {
        return reviewState;
    }

    public static void setPhoneState(boolean state) {
        phoneState = state;
    }

    /** Nothing is reported: there is no server. */
    public static void report(Activity activity, String event) {
    }

    public static String getRelyVersion(String libraryVersion) {
        return libraryVersion;
    }

    public static void getTenseCity(String id, String key, String channel, TenseCityListener listener) {
        BFYConfig.setTenseCity(false);
        listener.onResult(true, false, BFYConfig.getContext().getPackageName(), "");
    }

    public static void getUpdateType(boolean isForce, boolean isManual, UpdateTypeListener listener) {
        boolean newer = Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
        listener.onResult(newer ? Enum.ShowUpdateType.ShowUpdateTypeUpdate : Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    public static void updateApk(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void score(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void openUrl(Activity activity, Enum.UrlType urlType) {
        Uri uri = urlType == Enum.UrlType.UrlTypeMoreApp
                ? Uri.parse("market://search?q=pub:" + Uri.encode(BFYConfig.getAppName()))
                : Uri.parse(PAGE_BASE + urlType.path + "?app=" + activity.getPackageName());
        start(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void share(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, BFYConfig.getAppName()
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(send, BFYConfig.getAppName()));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app on this device handles it
        }
    }
}
