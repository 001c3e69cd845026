// Stand-in for the ad library callback com.bfy.adlibrary.impl.FullScreenVideoAdCallback.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void onRewardSuccessShow();

    void error(boolean b, String message, int code);

    void OnClose();
}
