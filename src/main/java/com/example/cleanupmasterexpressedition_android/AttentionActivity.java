/*
 * Static attention page whose only control is the back icon. initData disables swipe-back, applies
 * the white bar style and wires pop_icon to finish(), with no double-click filter, unlike
 * AboutActivity.
 */
package com.example.cleanupmasterexpressedition_android;

import android.os.Bundle;

import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.mf7.yci3g.oxas.R;

public class AttentionActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attention;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        bindClickListeners();
    }

    public void bindClickListeners() {
        setOnClickListeners(new int[]{
                R.id.pop_icon,
        }, view -> {
            switch (view.getId()) {
                case R.id.pop_icon:
                    finish();
                    break;
            }
        });
    }
}
