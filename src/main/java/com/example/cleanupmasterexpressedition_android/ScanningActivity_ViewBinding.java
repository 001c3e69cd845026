/*
 * Butter Knife binder for ScanningActivity. The constructor looks up each bound view in the source
 * view by id, casts it to the field's declared type and stores it in the activity's matching
 * public field. unbind later sets every one of those fields back to null.
 */
package com.example.cleanupmasterexpressedition_android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class ScanningActivity_ViewBinding implements Unbinder {
  public ScanningActivity target;

  @UiThread
  public ScanningActivity_ViewBinding(ScanningActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException naming the field if the
    // id is absent from the source view, so the layout must contain all ten views.
    target.iv_ufo = Utils.findRequiredViewAsType(source, R.id.iv_ufo, "field 'iv_ufo'", ImageView.class);
    target.iv_round_one = Utils.findRequiredViewAsType(source, R.id.iv_round_one, "field 'iv_round_one'", ImageView.class);
    target.iv_round_two = Utils.findRequiredViewAsType(source, R.id.iv_round_two, "field 'iv_round_two'", ImageView.class);
    target.iv_round_three = Utils.findRequiredViewAsType(source, R.id.iv_round_three, "field 'iv_round_three'", ImageView.class);
    target.iv_round_four = Utils.findRequiredViewAsType(source, R.id.iv_round_four, "field 'iv_round_four'", ImageView.class);
    target.iv_round_five = Utils.findRequiredViewAsType(source, R.id.iv_round_five, "field 'iv_round_five'", ImageView.class);
    target.tv_scanning_now = Utils.findRequiredViewAsType(source, R.id.tv_scanning_now, "field 'tv_scanning_now'", TextView.class);
    target.tv_scan_tips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tv_scan_tips'", TextView.class);
    target.flt_leannup_already = Utils.findRequiredViewAsType(source, R.id.flt_leannup_already, "field 'flt_leannup_already'", ConstraintLayout.class);
    target.tv_clean_number = Utils.findRequiredViewAsType(source, R.id.tv_clean_number, "field 'tv_clean_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanningActivity target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the field reset below runs at most once per binding.
    this.target = null;

    target.iv_ufo = null;
    target.iv_round_one = null;
    target.iv_round_two = null;
    target.iv_round_three = null;
    target.iv_round_four = null;
    target.iv_round_five = null;
    target.tv_scanning_now = null;
    target.tv_scan_tips = null;
    target.flt_leannup_already = null;
    target.tv_clean_number = null;
  }
}
