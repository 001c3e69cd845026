/*
 * Assigns SoftwareActivity's seven view fields by looking up their ids under a root view, and
 * nulls them again on unbind(). Lookups run on the UI thread after the layout is inflated, and a
 * missing id or wrong view type fails with an error naming the quoted field.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class SoftwareActivity_ViewBinding implements Unbinder {
  public SoftwareActivity target;

  @UiThread
  public SoftwareActivity_ViewBinding(SoftwareActivity target, View source) {
    this.target = target;

    // The three label views bound here are the ones selectTab() recolors.
    target.tv_software_uninstall = Utils.findRequiredViewAsType(source, R.id.tv_software_uninstall, "field 'tv_software_uninstall'", TextView.class);
    target.tv_software_uninstall_residual = Utils.findRequiredViewAsType(source, R.id.tv_software_uninstall_residual, "field 'tv_software_uninstall_residual'", TextView.class);
    target.tv_app_pack_manager = Utils.findRequiredViewAsType(source, R.id.tv_app_pack_manager, "field 'tv_app_pack_manager'", TextView.class);
    target.iv_line = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'iv_line'", ImageView.class);
    target.iv_line_two = Utils.findRequiredViewAsType(source, R.id.iv_line_two, "field 'iv_line_two'", ImageView.class);
    target.iv_line_three = Utils.findRequiredViewAsType(source, R.id.iv_line_three, "field 'iv_line_three'", ImageView.class);
    target.viewpager_software_info = Utils.findRequiredViewAsType(source, R.id.viewpager_software_info, "field 'viewpager_software_info'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareActivity target = this.target;
    // The binding is single use: target is cleared first, so calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code running later must not touch
    // them.
    target.tv_software_uninstall = null;
    target.tv_software_uninstall_residual = null;
    target.tv_app_pack_manager = null;
    target.iv_line = null;
    target.iv_line_two = null;
    target.iv_line_three = null;
    target.viewpager_software_info = null;
  }
}
