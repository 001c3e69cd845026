/*
 * Dialog and permission helpers used at start-up. The notice reports the user's choice through
 * DialogClickInterface, and the check only reads granted state and asks for nothing.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * First-run notice (user agreement and privacy policy) and the permission check of the splash.
 */
public class NotifyUtil {

    public static void showNoticeDialog(Activity activity, DialogClickInterface clickInterface) {
        // A finishing activity has no window left for the dialog, so nothing is shown and neither
        // callback runs.
        if (activity.isFinishing()) return;
        // Not cancelable, so neither back nor an outside tap closes it; only a button does, and
        // each button calls its own callback.
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("欢迎使用！我们依据《用户协议》和《隐私政策》为您提供服务。清理功能需要读取手机存储，"
                        + "我们不会上传您的文件。点击“同意”即表示您已阅读并同意上述条款。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> clickInterface.onKnow())
                .setNegativeButton("不同意", (dialog, which) -> clickInterface.onRefused())
                .show();
    }

    /**
     * True only when every permission is already granted.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        // An empty array passes the loop and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
