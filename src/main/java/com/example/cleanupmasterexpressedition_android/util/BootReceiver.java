/*
 * Broadcast receiver that turns package install and removal broadcasts into calls on a single
 * installReceiver.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands package added / removed broadcasts to the screen that registered it.
 */
public class BootReceiver extends BroadcastReceiver {

    public installReceiver receiver;

    public void setInstallReceiver(installReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive with no listener set, or without a data URI, are ignored.
        if (receiver == null || intent.getData() == null) {
            return;
        }
        // Package broadcasts carry a package: URI, and its scheme-specific part is the package
        // name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            receiver.success(packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            receiver.disSuccess(packageName);
        }
    }

    public interface installReceiver {
        // 安装
        void success(String packageName);

        // 卸载
        void disSuccess(String packageName);
    }
}
