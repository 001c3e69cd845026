/*
 * Binds ScanningTwoActivity's view fields: the constructor looks up each id in the source view and
 * assigns it, typed, to the matching field, and unbind later sets the same fields to null. Unbind
 * may run only once, since it clears the stored target and throws on a second call.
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

public class ScanningTwoActivity_ViewBinding implements Unbinder {
  public ScanningTwoActivity target;

  /**
   * Each lookup fails if the id is missing from the layout or the view has another type; the
   * quoted field name is used in that error.
   */
  @UiThread
  public ScanningTwoActivity_ViewBinding(ScanningTwoActivity target, View source) {
    this.target = target;

    target.iv_ufo = Utils.findRequiredViewAsType(source, R.id.iv_ufo, "field 'iv_ufo'", ImageView.class);
    target.iv_round_one = Utils.findRequiredViewAsType(source, R.id.iv_round_one, "field 'iv_round_one'", ImageView.class);
    target.iv_round_two = Utils.findRequiredViewAsType(source, R.id.iv_round_two, "field 'iv_round_two'", ImageView.class);
    target.iv_round_three = Utils.findRequiredViewAsType(source, R.id.iv_round_three, "field 'iv_round_three'", ImageView.class);
    target.iv_round_four = Utils.findRequiredViewAsType(source, R.id.iv_round_four, "field 'iv_round_four'", ImageView.class);
    target.iv_round_five = Utils.findRequiredViewAsType(source, R.id.iv_round_five, "field 'iv_round_five'", ImageView.class);
    target.tv_scanning_now = Utils.findRequiredViewAsType(source, R.id.tv_scanning_now, "field 'tv_scanning_now'", TextView.class);
    target.scan_title = Utils.findRequiredViewAsType(source, R.id.scan_title, "field 'scan_title'", TextView.class);
    target.tv_scan_tips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tv_scan_tips'", TextView.class);
    target.flt_leannup_already = Utils.findRequiredViewAsType(source, R.id.flt_leannup_already, "field 'flt_leannup_already'", ConstraintLayout.class);
    target.tv_clean_number = Utils.findRequiredViewAsType(source, R.id.tv_clean_number, "field 'tv_clean_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanningTwoActivity target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_ufo = null;
    target.iv_round_one = null;
    target.iv_round_two = null;
    target.iv_round_three = null;
    target.iv_round_four = null;
    target.iv_round_five = null;
    target.tv_scanning_now = null;
    target.scan_title = null;
    target.tv_scan_tips = null;
    target.flt_leannup_already = null;
    target.tv_clean_number = null;
  }
}
