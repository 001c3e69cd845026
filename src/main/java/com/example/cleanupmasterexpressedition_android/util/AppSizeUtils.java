/*
 * Singleton that reads a package's sizes and reports them through one shared listener. A caller
 * sets the listener with setDatasListent and then calls init. The sizes come back in the order
 * data, cache, code. On API 26 and up the listener is called before init returns; below that, the
 * answer comes through an observer callback that the system calls later.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import com.example.cleanupmasterexpressedition_android.bean.MyAppInfo;

/**
 * Reads the code, data and cache sizes of an installed package and hands them to the listener.
 * From API 26 it uses StorageStatsManager (needs usage access); below it the hidden
 * PackageManager.getPackageSizeInfo. When the sizes cannot be read the listener gets zeros.
 */
public class AppSizeUtils {

    /**
     * One instance per process, so all callers share the listener and the last setDatasListent
     * wins.
     */
    public static AppSizeUtils instance;
    public OnBackListent listener;

    public static synchronized AppSizeUtils getInstance() {
        if (instance == null) {
            instance = new AppSizeUtils();
        }
        return instance;
    }

    /**
     * The info argument is not kept; init takes the MyAppInfo again and passes it back with the
     * sizes. Returns this so that init can be chained.
     */
    public AppSizeUtils setDatasListent(MyAppInfo info, OnBackListent listener) {
        this.listener = listener;
        return this;
    }

    public void init(Context context, String packageName, MyAppInfo appInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // queryStatsForPackage throws without usage access or for an unknown package, and
                // the catch then reports zeros.
                StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // Example: with 50 MB of data bytes, of which 10 MB is cache, the listener gets
                // data 40 MB, cache 10 MB, and code as getAppBytes.
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                // getDataBytes includes the cache, so the cache is taken out of the data figure.
                backData(appInfo, stats.getDataBytes() - stats.getCacheBytes(), stats.getCacheBytes(), stats.getAppBytes());
            } catch (Exception e) {
                backData(appInfo, 0, 0, 0);
            }
            // Returns here so the older path is not tried as well.
            return;
        }
        // Captured now, so the observer's later answer goes to the listener set before this call,
        // even if another caller sets a new one in the meantime.
        final OnBackListent back = listener;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageSizeInfo is hidden from the SDK, so it is looked up by reflection. A
            // missing method or a refused call lands in the catch.
            pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            back.backData(appInfo, stats.dataSize, stats.cacheSize, stats.codeSize);
                        }
                    });
        } catch (Exception e) {
            backData(appInfo, 0, 0, 0);
        }
    }

    /**
     * Without a listener, the sizes are dropped.
     */
    public void backData(MyAppInfo appInfo, long dataSize, long cacheSize, long codeSize) {
        if (listener != null) {
            listener.backData(appInfo, dataSize, cacheSize, codeSize);
        }
    }

    public interface OnBackListent {
        void backData(MyAppInfo info, long dataSize, long cacheSize, long codeSize);
    }
}
