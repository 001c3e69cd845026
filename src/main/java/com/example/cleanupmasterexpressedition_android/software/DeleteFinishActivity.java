/*
 * Tells the user how much space a deletion freed and then closes itself. initData reads the float
 * extra "size", which defaults to 0. It formats that value with CommonUtil.turnSizeKB into the
 * already_delete_space text and posts finishRunnable on handler for 2000 ms later; tapping the
 * back icon closes sooner. onDestroy removes the pending runnable, so no finish call reaches an
 * activity that is already destroyed.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.mf7.yci3g.oxas.R;

public class DeleteFinishActivity extends BaseActivity {
    @BindView(R.id.tv_already_delete_size)
    public TextView tv_already_delete_size;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_delete_finish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        float size = getIntent().getFloatExtra("size", 0f);
        tv_already_delete_size.setText(getString(R.string.already_delete_space, CommonUtil.turnSizeKB(size)));

        finishRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        handler.postDelayed(finishRunnable, 2000);

        setupBackClick();
    }

    public final void setupBackClick() {
        setOnClickListeners(new int[]{R.id.iv_back}, new ClickCallback() {
            @Override
            public void onClick(View v) {
                // Returns without acting whenever isDoubleClick reports true.
                if (isDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Created when the activity is constructed, so it is tied to the main thread's Looper and runs
     * finishRunnable there.
     */
    public Handler handler = new Handler();
    public Runnable finishRunnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(finishRunnable);
    }
}
