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

/**
 * Row built from view_qq_item. It shows an icon, a name, a count or a spinning loading image, and
 * a choose mark.
 */
public class ViewVideoItem extends RelativeLayout {
  public ImageView icon;
  public ImageView loading;
  public ImageView chooseIcon;
  public TextView name;
  public TextView number;

  /**
   * Views are looked up only after the layout is inflated into this, since findViewById searches
   * this view's children.
   */
  public ViewVideoItem(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    LayoutInflater.from(context).inflate(R.layout.view_qq_item, this);
    this.icon = (ImageView) findViewById(R.id.iv_icon);
    this.loading = (ImageView) findViewById(R.id.iv_loading);
    this.chooseIcon = (ImageView) findViewById(R.id.iv_choose);
    this.name = (TextView) findViewById(R.id.tv_name);
    this.number = (TextView) findViewById(R.id.tv_number);
  }

  // Type 0 is rubbish, 1 is cache, 2 is file; other types are ignored.
  public void bindItem(Context context, int i, String str, boolean z) {
    ImageView imageView;
    int i2;
    // In every branch, z (loading) swaps the count and the spinner: loading hides the count (8,
    // GONE) and shows and animates the spinner (0, VISIBLE). A null str shows as the text "null".
    if (i != 0) {
      if (i == 1) {
        this.icon.setImageResource(R.mipmap.icon_video_cache);
        this.name.setText(context.getString(R.string.short_video_cache));
        this.number.setText("" + str);
        this.number.setVisibility(z ? 8 : 0);
        toggleLoading(context, this.loading, z);
        imageView = this.loading;
        i2 = z ? 0 : 8;
      } else if (i != 2) {
        // Unknown types return before any view is touched, so the row keeps its earlier contents.
        return;
      } else {
        this.icon.setImageResource(R.mipmap.icon_video_file);
        this.name.setText(context.getString(R.string.short_video_file));
        this.number.setText("" + str);
        this.number.setVisibility(z ? 8 : 0);
        toggleLoading(context, this.loading, z);
        imageView = this.loading;
        i2 = z ? 0 : 8;
      }
      imageView.setVisibility(i2);
      return;
    }
    this.icon.setImageResource(R.mipmap.icon_video_rubbish);
    this.name.setText(context.getString(R.string.rubbish_cleanup));
    this.number.setText("" + str);
    this.number.setVisibility(z ? 8 : 0);
    toggleLoading(context, this.loading, z);
    imageView = this.loading;
    i2 = z ? 0 : 8;
    imageView.setVisibility(i2);
  }

  /**
   * Loads a fresh animation on every start. The linear interpolator replaces any the resource
   * defines, so the spin speed stays even. Passing false only stops the animation; visibility is
   * set by the caller.
   */
  public final void toggleLoading(Context context, ImageView imageView, boolean z) {
    if (!z) {
      imageView.clearAnimation();
      return;
    }
    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.img_animation);
    loadAnimation.setInterpolator(new LinearInterpolator());
    imageView.startAnimation(loadAnimation);
  }

  /**
   * The chosen state is stored nowhere else; it is read back from chooseIcon's visibility (0 is
   * VISIBLE).
   */
  public boolean getChoose() {
    return this.chooseIcon.getVisibility() == 0;
  }

  public void setChoose(boolean z) {
    this.chooseIcon.setVisibility(z ? 0 : 8);
  }
}
