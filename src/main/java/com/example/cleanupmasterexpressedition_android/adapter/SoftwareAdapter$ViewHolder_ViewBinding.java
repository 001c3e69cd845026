/*
 * Connects the eight view fields of an installed-app row holder to views in that row and later
 * detaches them. The constructor resolves each id in source and casts the view, and ButterKnife
 * fails at once if one is absent or of another type; unbind nulls all eight and throws if called
 * again.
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

import com.bfy.adlibrary.R;

public class SoftwareAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SoftwareAdapter.ViewHolder target;

  @UiThread
  public SoftwareAdapter$ViewHolder_ViewBinding(SoftwareAdapter.ViewHolder target, View source) {
    this.target = target;

    // iv_app_icon and tv_app_name resolve through the imported R class and the other six through
    // the fully qualified one, the same split the holder's annotations use.
    target.iv_app_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'iv_app_icon'", ImageView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, com.cleanup.master.app.R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.iv_is_running = Utils.findRequiredViewAsType(source, com.cleanup.master.app.R.id.iv_is_running, "field 'iv_is_running'", ImageView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.tv_app_size = Utils.findRequiredViewAsType(source, com.cleanup.master.app.R.id.tv_app_size, "field 'tv_app_size'", TextView.class);
    target.tv_app_data = Utils.findRequiredViewAsType(source, com.cleanup.master.app.R.id.tv_app_data, "field 'tv_app_data'", TextView.class);
    target.tv_bottom = Utils.findRequiredViewAsType(source, com.cleanup.master.app.R.id.tv_bottom, "field 'tv_bottom'", TextView.class);
    // rtl_apk must be a RelativeLayout in the row layout, since it is cast to that type.
    target.rtl_apk = Utils.findRequiredViewAsType(source, com.cleanup.master.app.R.id.rtl_apk, "field 'rtl_apk'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareAdapter.ViewHolder target = this.target;
    // Nulling target before the fields makes any later unbind stop at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_app_icon = null;
    target.iv_choose = null;
    target.iv_is_running = null;
    target.tv_app_name = null;
    target.tv_app_size = null;
    target.tv_app_data = null;
    target.tv_bottom = null;
    target.rtl_apk = null;
  }
}
