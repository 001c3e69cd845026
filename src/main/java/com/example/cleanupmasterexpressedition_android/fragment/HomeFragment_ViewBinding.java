/*
 * Connects HomeFragment's view fields to the views of its inflated layout and releases them again.
 * The constructor looks up each view in source by resource id, checks its class and stores it in
 * the matching field of target, and unbind later sets those same fields to null. The constructor
 * must run before the fragment reads any of these fields. unbind may run once per binding, because
 * a second call finds target already null and throws.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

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

import com.example.cleanupmasterexpressedition_android.view.LightningView;
import com.example.cleanupmasterexpressedition_android.view.ViewMainItem;
import com.example.cleanupmasterexpressedition_android.view.ViewMainItemTwo;
import com.mf7.yci3g.oxas.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is kept until unbind, which clears it so the binding
   * no longer refers to the fragment and so a repeated unbind can be detected.
   */
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Fields are filled in this order, so if one lookup throws, the fields after it stay unset and
    // the constructor does not complete.
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_pro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tv_pro'", TextView.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", ImageView.class);
    target.view_weixin = Utils.findRequiredViewAsType(source, R.id.view_weixin, "field 'view_weixin'", ViewMainItem.class);
    target.view_qq = Utils.findRequiredViewAsType(source, R.id.view_qq, "field 'view_qq'", ViewMainItem.class);
    target.view_video = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'view_video'", ViewMainItem.class);
    target.view_file = Utils.findRequiredViewAsType(source, R.id.view_file, "field 'view_file'", ViewMainItemTwo.class);
    target.view_software = Utils.findRequiredViewAsType(source, R.id.view_software, "field 'view_software'", ViewMainItemTwo.class);
    target.tv_main_rubbish = Utils.findRequiredViewAsType(source, R.id.tv_main_rubbish, "field 'tv_main_rubbish'", TextView.class);
    target.rtl_pro = Utils.findRequiredViewAsType(source, R.id.rtl_pro, "field 'rtl_pro'", RelativeLayout.class);
    target.banner_container_chuanshanjia = Utils.findRequiredViewAsType(source, R.id.banner_container_chuanshanjia, "field 'banner_container_chuanshanjia'", FrameLayout.class);
    // The id progress_view is bound to the field progressView, which is spelled differently; the
    // message string uses the field's name.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ColorfulRingProgressView.class);
    target.iv_ad_close = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
    target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.flt_main = Utils.findRequiredViewAsType(source, R.id.flt_main, "field 'flt_main'", FrameLayout.class);
    target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
    target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
  }

  /**
   * target is copied to a local and then cleared before any field is touched, so the null check
   * also guards reuse: a second call throws IllegalStateException instead of clearing the fragment
   * again.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same fields the constructor sets, so a field added to one list must be added
    // to the other.
    target.tv_timer = null;
    target.tv_pro = null;
    target.banner_container = null;
    target.view_weixin = null;
    target.view_qq = null;
    target.view_video = null;
    target.view_file = null;
    target.view_software = null;
    target.tv_main_rubbish = null;
    target.rtl_pro = null;
    target.banner_container_chuanshanjia = null;
    target.progressView = null;
    target.iv_ad_close = null;
    target.cl_show_ad_over_tips = null;
    target.ll_tips = null;
    target.iv_tips = null;
    target.flt_main = null;
    target.lv_light = null;
    target.tv_home_title = null;
  }
}
