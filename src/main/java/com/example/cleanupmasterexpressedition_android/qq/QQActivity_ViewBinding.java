/*
 * Connects the QQActivity screen's layout views to the activity's public fields and later
 * disconnects them. The constructor looks up each id inside the given source view and assigns the
 * result, cast to the field's declared type, straight into the activity. unbind sets every one of
 * those fields back to null. The binding holds its target only from construction until the first
 * unbind, and that reference also guards against unbinding twice.
 */
package com.example.cleanupmasterexpressedition_android.qq;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanupmasterexpressedition_android.qq.view.ViewQQMainItem;
import com.example.cleanupmasterexpressedition_android.view.LightningView;
import com.mf7.yci3g.oxas.R;

public class QQActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind. unbind clears it first, so a second call sees
     * null and throws IllegalStateException.
     */
    public QQActivity target;

    @UiThread
    public QQActivity_ViewBinding(QQActivity target, View source) {
        // Runs on the UI thread. Each findRequiredViewAsType call throws IllegalStateException,
        // naming the quoted field, when source has no view with that id or the view is not of the
        // given class. A layout lacking any of these twenty-two ids therefore fails here instead
        // of at first use.
        this.target = target;

        target.qq_rubbish = Utils.findRequiredViewAsType(source, R.id.qq_rubbish, "field 'qq_rubbish'", ViewQQMainItem.class);
        target.qq_photo = Utils.findRequiredViewAsType(source, R.id.qq_photo, "field 'qq_photo'", ViewQQMainItem.class);
        target.qq_video = Utils.findRequiredViewAsType(source, R.id.qq_video, "field 'qq_video'", ViewQQMainItem.class);
        target.qq_file = Utils.findRequiredViewAsType(source, R.id.qq_file, "field 'qq_file'", ViewQQMainItem.class);
        target.tv_now_scanning = Utils.findRequiredViewAsType(source, R.id.tv_now_scanning, "field 'tv_now_scanning'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_clean_immediately = Utils.findRequiredViewAsType(source, R.id.tv_clean_immediately, "field 'tv_clean_immediately'", TextView.class);
        target.tv_clean_already = Utils.findRequiredViewAsType(source, R.id.tv_clean_already, "field 'tv_clean_already'", TextView.class);
        target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
        target.rtl_can_clean = Utils.findRequiredViewAsType(source, R.id.rtl_can_clean, "field 'rtl_can_clean'", RelativeLayout.class);
        // The layout must put an ImageView, or a subclass of it, under this id; any other view
        // class fails the type check.
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", ImageView.class);
        target.flt_wave = Utils.findRequiredViewAsType(source, R.id.flt_wave, "field 'flt_wave'", FrameLayout.class);
        target.rtl_button_inter_video = Utils.findRequiredViewAsType(source, R.id.rtl_button_inter_video, "field 'rtl_button_inter_video'", RelativeLayout.class);
        target.banner_container_chuanshanjia = Utils.findRequiredViewAsType(source, R.id.banner_container_chuanshanjia, "field 'banner_container_chuanshanjia'", FrameLayout.class);
        target.iv_ad_close = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.flt_main = Utils.findRequiredViewAsType(source, R.id.flt_main, "field 'flt_main'", FrameLayout.class);
        // LightningView is the app's own view class, so the layout must use that class under
        // lv_light.
        target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local before clearing it, so the activity's fields can still be
        // nulled below. The null check makes a second unbind throw instead of silently doing
        // nothing.
        QQActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to these views, so they can be
        // garbage-collected once nothing else holds them.
        target.qq_rubbish = null;
        target.qq_photo = null;
        target.qq_video = null;
        target.qq_file = null;
        target.tv_now_scanning = null;
        target.tv_unit = null;
        target.tv_number = null;
        target.tv_type = null;
        target.tv_clean_immediately = null;
        target.tv_clean_already = null;
        target.tv_two = null;
        target.rtl_can_clean = null;
        target.banner_container = null;
        target.flt_wave = null;
        target.rtl_button_inter_video = null;
        target.banner_container_chuanshanjia = null;
        target.iv_ad_close = null;
        target.cl_show_ad_over_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.flt_main = null;
        target.lv_light = null;
    }
}
