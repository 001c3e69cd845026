/*
 * Shows the about screen: app name, a version line hidden until a tap gesture, an update badge,
 * and links to the contact, attention, terms and privacy pages. initData sets the texts and
 * visibilities first, then installs the tap counter on cl_about and the listeners for each row. A
 * red dot next to privacy is driven by comparing a stored preference with a remote config value.
 * Opening the privacy page writes that value back, hides the dot and posts a MessageEvent for
 * subscribers elsewhere in the app.
 */
package com.example.cleanupmasterexpressedition_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.app.app;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.mf7.yci3g.oxas.R;

import com.blankj.utilcode.util.AppUtils;
import e.e.a.m_2;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvVersionCode)
    public TextView tvVersionCode;
    @BindView(R.id.text_view_app_name)
    public TextView text_view_app_name;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.cl_about)
    public LinearLayout cl_about;

    /**
     * Wall-clock time of the previous tap on cl_about; it starts at 0, so the first tap always
     * opens a new burst.
     */
    public long lastRapidClickTime;
    /**
     * Number of taps in the current quick burst; a slow tap resets it to 1, and a fifth quick tap
     * resets it to 0.
     */
    public int clickCount = 0;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The dot shows only while the stored "HomeFragment_point" differs from the remote
        // "PrivacyPolicy" value, for example stored "0" against remote "3". With both at the
        // default "0" it stays hidden.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        setSwipeBackEnable(false);
        setBarForWhite();

        text_view_app_name.setText(AppUtils.getAppName());
        // Builds text like "<version label> 1.2.0/<library version>". It is set now but made
        // INVISIBLE just below, until the hidden gesture reveals it.
        tvVersionCode.setText(String.format("%s %s", getString(R.string.version), AppUtils.getAppVersionName()) + "/" + BFYMethod.getRelyVersion(m_2.a));
        // GONE rather than INVISIBLE, so the hidden badge also gives up its space in the layout.
        iv_new_update.setVisibility(app.ready ? View.VISIBLE : View.GONE);
        tvVersionCode.setVisibility(View.INVISIBLE);


        cl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once shown, the version line stays visible; later bursts just set it visible
                // again.
                if (isFiveQuickClicks(AboutActivity.this)) {
                    tvVersionCode.setVisibility(View.VISIBLE);
                }
            }
        });
        bindClickListeners();
    }

    /**
     * Taps less than 400 ms apart count up, and a longer gap starts a new burst at 1, so the
     * fifth quick tap returns true.
     */
    public final boolean countRapidClick() {
        long clickTime = System.currentTimeMillis();
        // Math.abs keeps the gap positive even if the clock moved backwards.
        long duration = Math.abs(clickTime - lastRapidClickTime);
        if (duration < 400) {  // 连续点击间隔时间小于 400 毫秒，则认为是连续快速点击
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastRapidClickTime = clickTime;
        if (clickCount >= 5) {  // 连续点击达到 5 次，则认为是快速点击
            // Resetting to 0 means a sixth quick tap counts as 1, so five more quick taps are
            // needed to fire again.
            clickCount = 0;
            return true;
        }
        return false;
    }

    /**
     * Static entry point used by the cl_about listener; the tap state lives on the activity passed
     * in.
     */
    public static boolean isFiveQuickClicks(AboutActivity activity) {
        return activity.countRapidClick();
    }

    public void bindClickListeners() {
        setOnClickListeners(new int[]{
                R.id.pop_icon,
                R.id.push_update,
                R.id.push_contact,
                R.id.push_termsofuse,
                R.id.push_privacy,
                R.id.push_attention
        }, view -> {
            // Taps that BaseActivity.isDoubleClick reports as a repeat are dropped, so one press
            // cannot open a page twice.
            if (BaseActivity.isDoubleClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.pop_icon:
                    finish();
                    break;
                case R.id.push_update:
                    // The result arrives in a callback: ShowUpdateTypeNone gives a "latest
                    // version" toast, and any other type starts the APK update flow.
                    BFYMethod.getUpdateType(false,true, updateType -> {
                        if (updateType == ShowUpdateType.ShowUpdateTypeNone) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_latest_version));
                        } else {
                            BFYMethod.updateApk(this);
                        }
                    });
                    break;
                case R.id.push_contact:
                    startActivity(new Intent(this, ContactUsActivity.class));
                    break;
                case R.id.push_privacy:
                    // The remote value is stored only when it is not "0", so the check in initData
                    // hides the dot on later visits. The dot is hidden for this visit either way.
                    if (!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0").equals("0")) {
                        PreferenceUtil.put("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
                    }
                    iv_point.setVisibility(View.GONE);
                    // Event code 5 goes to the default EventBus for any subscriber elsewhere in
                    // the app.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(5));

                    BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                    break;
                case R.id.push_termsofuse:
                    BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                    break;
                case R.id.push_attention:
                    startActivity(new Intent(this, AttentionActivity.class));
                    break;
            }
        });
    }
}
