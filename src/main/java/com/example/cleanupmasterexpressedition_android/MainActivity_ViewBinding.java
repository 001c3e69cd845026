/*
 * Fills MainActivity's seven annotated view fields from a source view, and clears them when unbind
 * is called. Each lookup requires the view to exist with the given class. unbind nulls the same
 * fields and throws if it is called a second time.
 */
package com.example.cleanupmasterexpressedition_android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // All seven views are required. A layout missing any of these ids, such as iv_new_update,
    // makes construction fail.
    target.main_viewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'main_viewpager'", ViewPager.class);
    target.iv_default_clean = Utils.findRequiredViewAsType(source, R.id.iv_default_clean, "field 'iv_default_clean'", ImageView.class);
    target.iv_default_setting = Utils.findRequiredViewAsType(source, R.id.iv_default_setting, "field 'iv_default_setting'", ImageView.class);
    target.tv_default_clean = Utils.findRequiredViewAsType(source, R.id.tv_default_clean, "field 'tv_default_clean'", TextView.class);
    target.tv_default_setting = Utils.findRequiredViewAsType(source, R.id.tv_default_setting, "field 'tv_default_setting'", TextView.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, which is what makes a repeated unbind hit
    // the exception above.
    this.target = null;

    target.main_viewpager = null;
    target.iv_default_clean = null;
    target.iv_default_setting = null;
    target.tv_default_clean = null;
    target.tv_default_setting = null;
    target.iv_point = null;
    target.iv_new_update = null;
  }
}
