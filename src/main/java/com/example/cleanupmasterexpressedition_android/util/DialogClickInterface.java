package com.example.cleanupmasterexpressedition_android.util;

/**
 * Buttons of the first-run notice dialog.
 */
public interface DialogClickInterface {
    // 同意
    void onKnow();

    // 不同意
    void onRefused();
}
