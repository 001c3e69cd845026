/*
 * Connects a VideoActivity to the views of its inflated layout and later releases them. The
 * constructor looks up sixteen views by id in the given root and stores each in a field of the
 * activity, so the activity can use those fields only after this object exists. unbind is the
 * reverse step: it clears the target and nulls every field the constructor set, and it can run
 * only once per binding.
 */
package com.example.cleanupmasterexpressedition_android.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanupmasterexpressedition_android.video.view.ViewVideoItem;
import com.mf7.yci3g.oxas.R;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bound. Null means unbind has already run, which is what the check in
   * unbind relies on.
   */
  public VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity videoActivity, View view) {
    this.target = videoActivity;
    // Butter Knife's findRequiredViewAsType throws when the id is absent from the root or the view
    // is not of the given class, and the quoted field text only feeds its error message. A layout
    // change must keep every id and view class here in step.
    videoActivity.video_file = Utils.findRequiredViewAsType(view, R.id.video_file, "field 'video_file'", ViewVideoItem.class);
    videoActivity.video_cache = Utils.findRequiredViewAsType(view, R.id.video_cache, "field 'video_cache'", ViewVideoItem.class);
    videoActivity.video_rubbish = Utils.findRequiredViewAsType(view, R.id.video_rubbish, "field 'video_rubbish'", ViewVideoItem.class);
    videoActivity.tv_now_scanning = Utils.findRequiredViewAsType(view, R.id.tv_now_scanning, "field 'tv_now_scanning'", TextView.class);
    videoActivity.tv_unit = Utils.findRequiredViewAsType(view, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    videoActivity.tv_number = Utils.findRequiredViewAsType(view, R.id.tv_number, "field 'tv_number'", TextView.class);
    videoActivity.tv_type = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tv_type'", TextView.class);
    videoActivity.tv_clean_immediately = Utils.findRequiredViewAsType(view, R.id.tv_clean_immediately, "field 'tv_clean_immediately'", TextView.class);
    videoActivity.tv_clean_already = Utils.findRequiredViewAsType(view, R.id.tv_clean_already, "field 'tv_clean_already'", TextView.class);
    videoActivity.tv_two = Utils.findRequiredViewAsType(view, R.id.tv_two, "field 'tv_two'", TextView.class);
    videoActivity.rtl_can_clean = Utils.findRequiredViewAsType(view, R.id.rtl_can_clean, "field 'rtl_can_clean'", RelativeLayout.class);
    videoActivity.banner_container = Utils.findRequiredViewAsType(view, R.id.banner_container, "field 'banner_container'", ImageView.class);
    videoActivity.flt_wave = Utils.findRequiredViewAsType(view, R.id.flt_wave, "field 'flt_wave'", FrameLayout.class);
    videoActivity.rtl_button_inter_file = Utils.findRequiredViewAsType(view, R.id.rtl_button_inter_file, "field 'rtl_button_inter_file'", RelativeLayout.class);
    videoActivity.banner_container_chuanshanjia = Utils.findRequiredViewAsType(view, R.id.banner_container_chuanshanjia, "field 'banner_container_chuanshanjia'", FrameLayout.class);
    videoActivity.iv_ad_close = Utils.findRequiredViewAsType(view, R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity videoActivity = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (videoActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    // Nulling each field drops the activity's references to the views, so code that reads these
    // fields after unbind gets null.
    videoActivity.video_file = null;
    videoActivity.video_cache = null;
    videoActivity.video_rubbish = null;
    videoActivity.tv_now_scanning = null;
    videoActivity.tv_unit = null;
    videoActivity.tv_number = null;
    videoActivity.tv_type = null;
    videoActivity.tv_clean_immediately = null;
    videoActivity.tv_clean_already = null;
    videoActivity.tv_two = null;
    videoActivity.rtl_can_clean = null;
    videoActivity.banner_container = null;
    videoActivity.flt_wave = null;
    videoActivity.rtl_button_inter_file = null;
    videoActivity.banner_container_chuanshanjia = null;
    videoActivity.iv_ad_close = null;
  }
}
