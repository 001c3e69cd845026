// Stand-in for Umeng's analytics set-up (com.umeng.umsdk:common). The served SDK's bytecode fails the
// JVM verifier under Robolectric (no stack map frames), and it would report to Umeng's servers, so this
// plain stand-in only keeps what the app hands it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    /**
     * Ignored here, unlike Umeng, where this turns event counting in sub-processes on or off.
     */
    public static void setProcessEvent(boolean enable) {
    }
}
