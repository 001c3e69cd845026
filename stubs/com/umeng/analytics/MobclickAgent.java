// Stand-in for Umeng's event reporting (com.umeng.umsdk:common): there is no analytics server here,
// so events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum PageMode {AUTO, MANUAL}

    /**
     * The mode is ignored here, unlike Umeng, where it decides whether pages are recorded
     * automatically or only by explicit calls.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
