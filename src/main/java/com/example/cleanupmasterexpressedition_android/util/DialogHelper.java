/*
 * Factory for dialogs. The caller must show the WaitDialog and later dismiss it, since the user
 * cannot cancel it.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.app.Activity;

public class DialogHelper {

    /**
     * A new, not yet shown wait dialog for the activity.
     */
    public static WaitDialog getWaitDialog(Activity activity, String message) {
        return new WaitDialog(activity, message);
    }
}
