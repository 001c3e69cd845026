/*
 * Reads the total and free bytes of external storage with StatFs and formats ratios as percentages
 * with two decimals.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Storage figures as percentages of the external storage, written as text like "45.67" that
 * CommonUtil.toWholeNumber cuts down to a whole number.
 */
public class MainUtil {

    /**
     * 外部存储已用空间占总空间的百分比
     */
    public static String readSDCard() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = statFs.getTotalBytes();
        // Used bytes are total minus available: 100 GB total with 55 GB available gives "45.00".
        return percentOf(total - statFs.getAvailableBytes(), total);
    }

    /**
     * 给定字节数占外部存储总空间的百分比
     */
    public static String percentOfSDCard(float size) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return percentOf(size, statFs.getTotalBytes());
    }

    public static String percentOf(double part, long total) {
        // Guards the division: a zero total returns "0" instead of a non-number.
        if (total <= 0) {
            return "0";
        }
        // Locale.US keeps a dot as the decimal separator on every device: 1 of 3 gives "33.33".
        return String.format(Locale.US, "%.2f", part * 100 / total);
    }
}
