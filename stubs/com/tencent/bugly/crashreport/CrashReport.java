// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly:crashreport). The served SDK fails
// inside Robolectric (it reads /proc/<pid>/cmdline and its worker threads throw) and would upload to
// Bugly's servers, so this plain stand-in only keeps the app id it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }
}
