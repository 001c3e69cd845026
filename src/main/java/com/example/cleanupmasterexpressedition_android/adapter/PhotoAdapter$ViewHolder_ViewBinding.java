/*
 * Wires a PhotoAdapter.ViewHolder's eleven view fields to the child views of its row layout. The
 * constructor looks each one up by resource id, and unbind sets them all back to null. The
 * holder's ButterKnife.bind call creates it, and unbind may run only once per instance.
 */
package com.example.cleanupmasterexpressedition_android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class PhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  public PhotoAdapter.ViewHolder target;

  @UiThread
  public PhotoAdapter$ViewHolder_ViewBinding(PhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the inflated row and to be of the given class. The
    // quoted text names the field in the exception thrown when it is not, so a layout missing any
    // of these ids fails as soon as the holder is created.
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.csl_photo = Utils.findRequiredViewAsType(source, R.id.csl_photo, "field 'csl_photo'", ConstraintLayout.class);
    target.iv_photo_choose = Utils.findRequiredViewAsType(source, R.id.iv_photo_choose, "field 'iv_photo_choose'", ImageView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_turn_off = Utils.findRequiredViewAsType(source, R.id.iv_turn_off, "field 'iv_turn_off'", ImageView.class);
    target.tv_list_size = Utils.findRequiredViewAsType(source, R.id.tv_list_size, "field 'tv_list_size'", TextView.class);
    target.iv_choose_list_all = Utils.findRequiredViewAsType(source, R.id.iv_choose_list_all, "field 'iv_choose_list_all'", ImageView.class);
    target.rtl_title = Utils.findRequiredViewAsType(source, R.id.rtl_title, "field 'rtl_title'", RelativeLayout.class);
    target.iv_choose_one_list = Utils.findRequiredViewAsType(source, R.id.iv_choose_one_list, "field 'iv_choose_one_list'", ImageView.class);
    target.rtl_main = Utils.findRequiredViewAsType(source, R.id.rtl_main, "field 'rtl_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails the check above.
    this.target = null;

    target.iv_photo = null;
    target.csl_photo = null;
    target.iv_photo_choose = null;
    target.iv_video = null;
    target.tv_time = null;
    target.iv_turn_off = null;
    target.tv_list_size = null;
    target.iv_choose_list_all = null;
    target.rtl_title = null;
    target.iv_choose_one_list = null;
    target.rtl_main = null;
  }
}
