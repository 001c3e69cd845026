/*
 * Row view for one video cleanup category. It inflates its own layout and keeps the child views,
 * and bindItem fills the icon, label and count for a type code while switching between the count
 * and a spinning loading image. toggleLoading runs or clears that spin, and the chosen flag lives
 * only in chooseIcon's visibility, read by getChoose and written by setChoose.
 */
package com.example.cleanupmasterexpressedition_android.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf7.yci3g.oxas.R;

public class ViewVideoItem extends RelativeLayout {
  public ImageView icon;
  public ImageView loading;
  public ImageView chooseIcon;
  public TextView name;
  public TextView number;

  public ViewVideoItem(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // Inflating with this as the root adds the layout's children to this view, so the findViewById
    // calls below search them.
    LayoutInflater.from(context).inflate(R.layout.view_qq_item, this);
    this.icon = findViewById(R.id.iv_icon);
    this.loading = findViewById(R.id.iv_loading);
    this.chooseIcon = findViewById(R.id.iv_choose);
    this.name = findViewById(R.id.tv_name);
    this.number = findViewById(R.id.tv_number);
  }

  // Type 0 is rubbish, 1 is cache, 2 is file; other types are ignored.
  public void bindItem(Context context, int type, String count, boolean isLoading) {
    ImageView imageView;
    int loadingVisibility;
    // In every branch, isLoading swaps the count and the spinner: loading hides the count (GONE)
    // and shows and animates the spinner (VISIBLE). A null count shows as the text "null".
    if (type != 0) {
      if (type == 1) {
        this.icon.setImageResource(R.mipmap.icon_video_cache);
        this.name.setText(context.getString(R.string.short_video_cache));
        this.number.setText("" + count);
        this.number.setVisibility(isLoading ? GONE : VISIBLE);
        toggleLoading(context, this.loading, isLoading);
        imageView = this.loading;
        loadingVisibility = isLoading ? VISIBLE : GONE;
      } else if (type != 2) {
        return;
      } else {
        this.icon.setImageResource(R.mipmap.icon_video_file);
        this.name.setText(context.getString(R.string.short_video_file));
        this.number.setText("" + count);
        this.number.setVisibility(isLoading ? GONE : VISIBLE);
        toggleLoading(context, this.loading, isLoading);
        imageView = this.loading;
        loadingVisibility = isLoading ? VISIBLE : GONE;
      }
      // Shared tail for types 1 and 2: the branch taken leaves the spinner and its target
      // visibility in these locals, and they are applied here once.
      imageView.setVisibility(loadingVisibility);
      return;
    }
    // Type 0 falls through to here and repeats the same count and spinner steps as the other
    // branches, with its own icon and label.
    this.icon.setImageResource(R.mipmap.icon_video_rubbish);
    this.name.setText(context.getString(R.string.rubbish_cleanup));
    this.number.setText("" + count);
    this.number.setVisibility(isLoading ? GONE : VISIBLE);
    toggleLoading(context, this.loading, isLoading);
    imageView = this.loading;
    loadingVisibility = isLoading ? VISIBLE : GONE;
    imageView.setVisibility(loadingVisibility);
  }

  public final void toggleLoading(Context context, ImageView imageView, boolean isLoading) {
    if (!isLoading) {
      // Clearing only stops the animation; bindItem sets the spinner's visibility separately after
      // this call.
      imageView.clearAnimation();
      return;
    }
    // A fresh animation is loaded on every call, so binding again while loading restarts the spin
    // from its first frame. The linear interpolator keeps its speed constant.
    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.img_animation);
    loadAnimation.setInterpolator(new LinearInterpolator());
    imageView.startAnimation(loadAnimation);
  }

  /**
   * The chosen state is stored nowhere else; it is read back from chooseIcon's visibility.
   */
  public boolean getChoose() {
    return this.chooseIcon.getVisibility() == VISIBLE;
  }

  public void setChoose(boolean chosen) {
    // GONE rather than INVISIBLE, so an unchosen mark takes no layout space; getChoose treats both
    // GONE and INVISIBLE as not chosen.
    this.chooseIcon.setVisibility(chosen ? VISIBLE : GONE);
  }
}
