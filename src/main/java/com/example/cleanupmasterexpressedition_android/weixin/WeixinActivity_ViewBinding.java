/*
 * Links WeixinActivity's view fields to its layout. The constructor finds each view in source by
 * id and assigns it to the matching field on target. unbind sets every field back to null and
 * forgets target. It must be built after the activity's layout exists and unbound at most once.
 */
package com.example.cleanupmasterexpressedition_android.weixin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanupmasterexpressedition_android.weixin.view.ViewWeixinMainItem;
import com.mf7.yci3g.oxas.R;

/**
 * Binds WeixinActivity's view fields from a root view and clears them again in unbind().
 */
public class WeixinActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that is how a second unbind is detected.
     */
    public WeixinActivity target;

    @UiThread
    public WeixinActivity_ViewBinding(WeixinActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is missing or the view
        // has another type, naming the field from the description string. One missing view stops
        // the whole binding.
        target.tv_now_scanning = Utils.findRequiredViewAsType(source, R.id.tv_now_scanning, "field 'tv_now_scanning'", TextView.class);
        target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_clean_already = Utils.findRequiredViewAsType(source, R.id.tv_clean_already, "field 'tv_clean_already'", TextView.class);
        // The five category rows are all ViewWeixinMainItem, so each one offers setData.
        target.weixin_rubbish = Utils.findRequiredViewAsType(source, R.id.weixin_rubbish, "field 'weixin_rubbish'", ViewWeixinMainItem.class);
        target.rtl_can_clean = Utils.findRequiredViewAsType(source, R.id.rtl_can_clean, "field 'rtl_can_clean'", RelativeLayout.class);
        target.flt_wave = Utils.findRequiredViewAsType(source, R.id.flt_wave, "field 'flt_wave'", FrameLayout.class);
        target.weixin_small_program = Utils.findRequiredViewAsType(source, R.id.weixin_small_program, "field 'weixin_small_program'", ViewWeixinMainItem.class);
        target.weixin_photo = Utils.findRequiredViewAsType(source, R.id.weixin_photo, "field 'weixin_photo'", ViewWeixinMainItem.class);
        target.weixin_video = Utils.findRequiredViewAsType(source, R.id.weixin_video, "field 'weixin_video'", ViewWeixinMainItem.class);
        target.weixin_file = Utils.findRequiredViewAsType(source, R.id.weixin_file, "field 'weixin_file'", ViewWeixinMainItem.class);
        // The type is checked here at bind time: if the layout's banner_container is not an
        // ImageView, binding fails now rather than at first use.
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", ImageView.class);
        target.banner_container_chuanshanjia = Utils.findRequiredViewAsType(source, R.id.banner_container_chuanshanjia, "field 'banner_container_chuanshanjia'", FrameLayout.class);
        target.iv_ad_close = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
        target.rtl_button_inter_qq = Utils.findRequiredViewAsType(source, R.id.rtl_button_inter_qq, "field 'rtl_button_inter_qq'", RelativeLayout.class);
        target.tv_clean_immediately = Utils.findRequiredViewAsType(source, R.id.tv_clean_immediately, "field 'tv_clean_immediately'", TextView.class);
    }

    /**
     * Drops every view reference so the views can be collected while the activity object lives on;
     * after this, the fields are null.
     */
    @Override
    @CallSuper
    public void unbind() {
        WeixinActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Read into a local first, so the field can be cleared at once while the nulling below
        // still reaches the activity.
        this.target = null;

        // Every field set in the constructor is nulled here; a field added to one list must be
        // added to the other.
        target.tv_now_scanning = null;
        target.tv_two = null;
        target.tv_number = null;
        target.tv_unit = null;
        target.tv_type = null;
        target.tv_clean_already = null;
        target.weixin_rubbish = null;
        target.rtl_can_clean = null;
        target.flt_wave = null;
        target.weixin_small_program = null;
        target.weixin_photo = null;
        target.weixin_video = null;
        target.weixin_file = null;
        target.banner_container = null;
        target.banner_container_chuanshanjia = null;
        target.iv_ad_close = null;
        target.rtl_button_inter_qq = null;
        target.tv_clean_immediately = null;
    }
}
