// Stand-in for the ad library callback com.bfy.adlibrary.impl.RewardVideoAdCallBack.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onCloseRewardVideo(boolean rewarded);

    void onShowRewardVideo(boolean b);

    void onErrorRewardVideo(boolean b, String message, int code, boolean b1);

    void onGetReward(boolean b, int i, String s, int i1, String s1);
}
