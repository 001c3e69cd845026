/*
 * Shows a single image, loaded with Glide from the file path in the "path" extra; tapping the
 * image closes the screen. PhotoActivity opens it on a long press. If the extra is missing, a
 * toast appears and the image view stays empty.
 */
package com.example.cleanupmasterexpressedition_android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.mf7.yci3g.oxas.R;

import java.io.File;

public class PhotoTempActivity extends BaseActivity {
    @BindView(R.id.iv_photo_temp)
    ImageView iv_photo_temp;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_photo_temp;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        String path = getIntent().getStringExtra("path");
        // Listeners are set before the null check, so tapping still closes the screen when no path
        // was given.
        setClickListeners();
        if (path == null) {
            ToastUtils.showShort("图片获取出错！");
            return;
        }
        new File(path);
        // Glide loads asynchronously, tied to this activity's lifecycle, so a load still running
        // is dropped when the screen closes.
        com.bumptech.glide.Glide.with(this).load(path).into(iv_photo_temp);
    }
    private void setClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_photo_temp}, new BaseActivity.ClickCallback() {
            @Override
            public void onClick(View v) {
                // Ignores a fast second tap, so one gesture finishes the activity only once.
                if (isDoubleClick()) return;
                switch (v.getId()) {
                    case R.id.iv_photo_temp:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
