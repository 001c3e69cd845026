/*
 * Package-manager lookups. One asks whether a package is installed; the rest parse an APK file on
 * storage to read its icon, label or version, and each returns null when the file cannot be
 * parsed.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Installed-state of a package, and icon, name and version read from an APK file.
 */
public class ApkUtil {

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Application info of the archive, with its paths set so icon and label load from the file.
     */
    public static ApplicationInfo getApkInfo(Context context, String apkPath) {
        // getPackageArchiveInfo returns null for a missing or unparsable file, so callers get null
        // rather than an exception.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo;
    }

    public static Drawable getApkIcon(Context context, String apkPath) {
        ApplicationInfo appInfo = getApkInfo(context, apkPath);
        // Icon and label each parse the archive again through getApkInfo.
        return appInfo == null ? null : appInfo.loadIcon(context.getPackageManager());
    }

    public static String getApkName(Context context, String apkPath) {
        ApplicationInfo appInfo = getApkInfo(context, apkPath);
        return appInfo == null ? null : appInfo.loadLabel(context.getPackageManager()).toString();
    }

    public static String getApkVersionName(Context context, String apkPath) {
        // versionName needs no resource paths, so the archive info is read directly. It can still
        // be null when the manifest sets no version name.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.versionName;
    }
}
