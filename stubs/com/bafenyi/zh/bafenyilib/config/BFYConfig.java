// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.config.BFYConfig: keeps what init gets.
// There is no config server: remote params fall back to the caller's default and the update version
// is the app's own version code, unless updateVersion / otherParams are set.
package com.bafenyi.zh.bafenyilib.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BFYConfig {

    private static String appName;
    private static String packageName;
    private static String projectId;
    private static String appSecret;
    private static String versionName;
    private static String versionCode;
    private static String channel;
    private static Context context;
    private static boolean tenseCity;

    public static void init(String appName, String packageName, String projectId, String appSecret,
                            String versionName, String versionCode, String channel, Context context) {
        BFYConfig.appName = appName;
        BFYConfig.packageName = packageName;
        BFYConfig.projectId = projectId;
        BFYConfig.appSecret = appSecret;
        BFYConfig.versionName = versionName;
        BFYConfig.versionCode = versionCode;
        BFYConfig.channel = channel;
        BFYConfig.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppVersionCode() {
        return versionCode;
    }

    /** What a config server would send; nothing comes here, so both stay empty (tests may set them). */
    public static String updateVersion;
    public static final Map<String, String> otherParams = new HashMap<>();

    /** Without a server's answer the newest version is the app's own. */
    public static String getUpdateVersion() {
        return updateVersion != null ? updateVersion : versionCode;
    }

    /** The caller's default unless a param came. */
    public static String getOtherParamsForKey(String key, String defaultValue) {
        String value = otherParams.get(key);
        return value != null ? value : defaultValue;
    }

    /** No ad server is configured. */
    public static String getAdServer() {
        return "";
    }

    /** Params were never fetched. */
    public static String getLastUpdateTime() {
        return "0";
    }

    public static boolean getTenseCity() {
        return tenseCity;
    }

    public static void setTenseCity(boolean tenseCity) {
        BFYConfig.tenseCity = tenseCity;
    }
}
