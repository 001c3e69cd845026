/*
 * Listener with a single method, used by the reward-video step.
 */
package com.example.cleanupmasterexpressedition_android.util;

/**
 * Called once the reward of a reward video is granted.
 */
public interface RewardCallBack {
    void onRewardSuccessShow();
}
