package com.example.cleanupmasterexpressedition_android.weixin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf7.yci3g.oxas.R;

/**
 * One category row of the WeChat cleaner, in the form of ViewQQMainItem and on the same row
 * layout: icon, name, size, loading spinner and check mark.
 */
public class ViewWeixinMainItem extends RelativeLayout {
    public ImageView ivIcon;
    public ImageView ivLoading;
    public ImageView ivChoose;
    public TextView tvName;
    public TextView tvNumber;

    public int[] icons = {R.mipmap.icon_qq_rubbish, R.mipmap.icon_weixin, R.mipmap.icon_qq_photo,
            R.mipmap.icon_qq_video, R.mipmap.icon_qq_file};
    public int[] names = {R.string.rubbish_cleanup, R.string.weixin_small_program, R.string.weixin_photo,
            R.string.weixin_video, R.string.weixin_file};

    public ViewWeixinMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_qq_item, this);
        ivIcon = findViewById(R.id.iv_icon);
        ivLoading = findViewById(R.id.iv_loading);
        ivChoose = findViewById(R.id.iv_choose);
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
    }

    /**
     * type 0 to 4: rubbish, small programs, photos, videos, files. While clearFlag is true the
     * spinner replaces the size.
     */
    public void setData(Context context, int type, String number, boolean clearFlag) {
        ivIcon.setImageResource(icons[type]);
        tvName.setText(context.getString(names[type]));
        tvNumber.setText(number + "");
        tvNumber.setVisibility(clearFlag ? GONE : VISIBLE);
        ivLoading.setVisibility(clearFlag ? VISIBLE : GONE);
        if (clearFlag) {
            Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.img_animation);
            loadingAnimation.setInterpolator(new LinearInterpolator());
            ivLoading.startAnimation(loadingAnimation);
        } else {
            ivLoading.clearAnimation();
        }
    }

    public boolean getChoose() {
        return ivChoose.getVisibility() == View.VISIBLE;
    }

    public void setChoose(boolean check) {
        ivChoose.setVisibility(check ? View.VISIBLE : View.GONE);
    }
}
