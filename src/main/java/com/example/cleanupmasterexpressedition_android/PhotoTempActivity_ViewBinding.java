/*
 * Butter Knife binder that fills PhotoTempActivity's iv_photo_temp with the ImageView found under
 * iv_photo_temp in the given source view, and clears that field again on unbind.
 */
package com.example.cleanupmasterexpressedition_android;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class PhotoTempActivity_ViewBinding implements Unbinder {
  public PhotoTempActivity target;

  @UiThread
  public PhotoTempActivity_ViewBinding(PhotoTempActivity target, View source) {
    this.target = target;

    target.iv_photo_temp = Utils.findRequiredViewAsType(source, R.id.iv_photo_temp, "field 'iv_photo_temp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoTempActivity target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo_temp = null;
  }
}
