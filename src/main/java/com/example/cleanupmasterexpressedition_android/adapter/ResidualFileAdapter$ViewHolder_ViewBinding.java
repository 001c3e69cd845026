/*
 * Ties the four view fields of a residual-file row holder to the views with matching ids inside
 * the row, and detaches them again. The constructor looks each view up in source and casts it, and
 * ButterKnife fails there if an id is absent or the view has another type. unbind nulls the same
 * four fields and may run only once per binding.
 */
package com.example.cleanupmasterexpressedition_android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cleanup.master.app.R;

public class ResidualFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ResidualFileAdapter.ViewHolder target;

  @UiThread
  public ResidualFileAdapter$ViewHolder_ViewBinding(ResidualFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_icon_two = Utils.findRequiredViewAsType(source, R.id.iv_icon_two, "field 'iv_icon_two'", ImageView.class);
    target.tv_residual = Utils.findRequiredViewAsType(source, R.id.tv_residual, "field 'tv_residual'", TextView.class);
    target.tv_residual_file = Utils.findRequiredViewAsType(source, R.id.tv_residual_file, "field 'tv_residual_file'", TextView.class);
    target.tv_number_two = Utils.findRequiredViewAsType(source, R.id.tv_number_two, "field 'tv_number_two'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidualFileAdapter.ViewHolder target = this.target;
    // Clearing target first is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon_two = null;
    target.tv_residual = null;
    target.tv_residual_file = null;
    target.tv_number_two = null;
  }
}
