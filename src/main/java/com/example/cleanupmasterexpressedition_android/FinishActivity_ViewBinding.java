/*
 * Connects FinishActivity's annotated view fields to views found by id under a given source view,
 * and later clears them. The constructor fills thirteen fields. unbind sets the same fields back
 * to null so the activity no longer holds references to the views. One instance binds one target,
 * and it can be unbound only once.
 */
package com.example.cleanupmasterexpressedition_android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanupmasterexpressedition_android.view.LightningView;
import com.mf7.yci3g.oxas.R;

public class FinishActivity_ViewBinding implements Unbinder {
  public FinishActivity target;

  @UiThread
  public FinishActivity_ViewBinding(FinishActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist and the view to have the stated class. Otherwise it
    // throws, and the quoted field name appears in the message.
    target.csl_one = Utils.findRequiredViewAsType(source, R.id.csl_one, "field 'csl_one'", ConstraintLayout.class);
    target.csl_two = Utils.findRequiredViewAsType(source, R.id.csl_two, "field 'csl_two'", ConstraintLayout.class);
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_reduce_rubbish_space = Utils.findRequiredViewAsType(source, R.id.tv_reduce_rubbish_space, "field 'tv_reduce_rubbish_space'", TextView.class);
    target.tv_none_tips = Utils.findRequiredViewAsType(source, R.id.tv_none_tips, "field 'tv_none_tips'", TextView.class);
    target.tv_none = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tv_none'", TextView.class);
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
    target.llt_two = Utils.findRequiredViewAsType(source, R.id.llt_two, "field 'llt_two'", LinearLayout.class);
    target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.flt_main = Utils.findRequiredViewAsType(source, R.id.flt_main, "field 'flt_main'", FrameLayout.class);
    // rotateView is not bound here. showTipsDialog assigns it from the dialog's own layout.
    target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishActivity target = this.target;
    // The target is cleared on the first call, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object stays in memory.
    target.csl_one = null;
    target.csl_two = null;
    target.tv_timer = null;
    target.tv_reduce_rubbish_space = null;
    target.tv_none_tips = null;
    target.tv_none = null;
    target.tv_data = null;
    target.llt_two = null;
    target.cl_show_ad_over_tips = null;
    target.ll_tips = null;
    target.iv_tips = null;
    target.flt_main = null;
    target.lv_light = null;
  }
}
