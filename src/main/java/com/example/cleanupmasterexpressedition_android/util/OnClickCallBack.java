/*
 * Callback pair that a dialog calls for its confirm or reject button.
 */
package com.example.cleanupmasterexpressedition_android.util;

/**
 * Confirm and reject buttons of a dialog.
 */
public interface OnClickCallBack {
    void OnConfirm();

    void OnRejection();
}
