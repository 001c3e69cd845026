/*
 * Butter Knife binding for ApkPackFragment. The constructor finds recyclerview_adk in the inflated
 * view and fails if the id is missing or has another type; unbind sets the field to null.
 */
package com.example.cleanupmasterexpressedition_android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class ApkPackFragment_ViewBinding implements Unbinder {
  private ApkPackFragment target;

  @UiThread
  public ApkPackFragment_ViewBinding(ApkPackFragment target, View source) {
    this.target = target;

    target.recyclerview_adk = Utils.findRequiredViewAsType(source, R.id.recyclerview_adk, "field 'recyclerview_adk'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkPackFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview_adk = null;
  }
}
