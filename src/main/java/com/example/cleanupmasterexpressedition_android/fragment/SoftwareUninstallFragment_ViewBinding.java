/*
 * Binds SoftwareUninstallFragment's RecyclerView and uninstall button from source by id, and
 * unbind sets both fields back to null. A missing id or a wrong view class makes the constructor
 * throw, and a second unbind throws IllegalStateException.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class SoftwareUninstallFragment_ViewBinding implements Unbinder {
  public SoftwareUninstallFragment target;

  @UiThread
  public SoftwareUninstallFragment_ViewBinding(SoftwareUninstallFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rtl_uninstall_button = Utils.findRequiredViewAsType(source, R.id.rtl_uninstall_button, "field 'rtl_uninstall_button'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareUninstallFragment target = this.target;
    // target is cleared before the fields, so the binding stops referring to the fragment, and a
    // repeated call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rtl_uninstall_button = null;
  }
}
