/*
 * Settings screen that shows activity_setting with swipe-back turned off and the status bar styled
 * by setBarForWhite, and has no further behaviour.
 */
package com.example.cleanupmasterexpressedition_android;

import android.os.Bundle;

import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.mf7.yci3g.oxas.R;

/**
 * 描述：设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
    }

}
