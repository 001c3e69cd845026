/*
 * Binds the eleven views of an item_apk row into ApkAdapter.ViewHolder fields and clears them all
 * again on unbind. The first four are the header views: the title layout, the not-installed count,
 * the select-all text and its chooser. The rest form an APK entry: the entry layout, icon, name,
 * chooser, size, version text and a bottom text view. Each lookup is required, so the row layout
 * must contain every one of these ids with the matching view type.
 */
package com.example.cleanupmasterexpressedition_android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class ApkAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ApkAdapter.ViewHolder target;

  @UiThread
  public ApkAdapter$ViewHolder_ViewBinding(ApkAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rtl_apk_title = Utils.findRequiredViewAsType(source, R.id.rtl_apk_title, "field 'rtl_apk_title'", RelativeLayout.class);
    target.tv_not_install = Utils.findRequiredViewAsType(source, R.id.tv_not_install, "field 'tv_not_install'", TextView.class);
    target.tv_choose_all = Utils.findRequiredViewAsType(source, R.id.tv_choose_all, "field 'tv_choose_all'", TextView.class);
    target.iv_choose_title = Utils.findRequiredViewAsType(source, R.id.iv_choose_title, "field 'iv_choose_title'", ImageView.class);
    target.rtl_apk = Utils.findRequiredViewAsType(source, R.id.rtl_apk, "field 'rtl_apk'", RelativeLayout.class);
    // These two ids come from the ad library's R class, so the row layout must use those ids.
    target.iv_app_icon = Utils.findRequiredViewAsType(source, com.bfy.adlibrary.R.id.iv_app_icon, "field 'iv_app_icon'", ImageView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, com.bfy.adlibrary.R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.tv_app_size = Utils.findRequiredViewAsType(source, R.id.tv_app_size, "field 'tv_app_size'", TextView.class);
    target.tv_app_code = Utils.findRequiredViewAsType(source, R.id.tv_app_code, "field 'tv_app_code'", TextView.class);
    target.tv_bottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tv_bottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtl_apk_title = null;
    target.tv_not_install = null;
    target.tv_choose_all = null;
    target.iv_choose_title = null;
    target.rtl_apk = null;
    target.iv_app_icon = null;
    target.tv_app_name = null;
    target.iv_choose = null;
    target.tv_app_size = null;
    target.tv_app_code = null;
    target.tv_bottom = null;
  }
}
