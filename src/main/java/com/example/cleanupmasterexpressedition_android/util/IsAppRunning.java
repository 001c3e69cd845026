/*
 * Scans ActivityManager's running-process list for a package, matching it either as the process
 * name or as one of the packages loaded into a process.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether a package has a running process this app can see.
 */
public class IsAppRunning {

    public boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system may return null instead of an empty list; both mean not running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)) {
                return true;
            }
            // A process can host several packages, so its name alone can miss one.
            if (process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
