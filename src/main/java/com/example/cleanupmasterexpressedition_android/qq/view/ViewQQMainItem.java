/*
 * A compound list row for the QQ screen that inflates view_qq_item into itself and exposes its
 * icon, loading image, selection mark, name and count views as public fields. bindItem picks an
 * icon and label for type 0 to 3 and shows either the count or a spinning loading image, according
 * to clearFlag; any other type leaves the row as it was. Selection is not stored in a field but
 * read and written as the visibility of ivChoose.
 */
package com.example.cleanupmasterexpressedition_android.qq.view;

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

public class ViewQQMainItem extends RelativeLayout {
    public ImageView ivIcon;
    public ImageView ivLoading;
    public ImageView ivChoose;
    public TextView tvName;
    public TextView tvNumber;

    public ViewQQMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout's children directly under this
        // RelativeLayout, which is why the findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.view_qq_item, this);
        ivIcon = findViewById(R.id.iv_icon);
        ivLoading = findViewById(R.id.iv_loading);
        ivChoose = findViewById(R.id.iv_choose);
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
    }

    public void bindItem(Context context, int type, String number, boolean clearFlag) {
        switch (type) {
            case 0:
                ivIcon.setImageResource(R.mipmap.icon_qq_rubbish);
                tvName.setText(context.getString(R.string.rubbish_cleanup));
                tvNumber.setText(number + "");
                // clearFlag true hides the count and shows and animates the loading image; false
                // shows the count, stops the animation and hides the image. The four cases differ
                // only in icon and label.
                tvNumber.setVisibility(clearFlag ? GONE : VISIBLE);
                updateLoadingAnimation(context, ivLoading, clearFlag);
                ivLoading.setVisibility(clearFlag ? VISIBLE : GONE);
                break;
            case 1:
                ivIcon.setImageResource(R.mipmap.icon_qq_photo);
                tvName.setText(context.getString(R.string.qq_save_photo));
                tvNumber.setText(number + "");
                tvNumber.setVisibility(clearFlag ? GONE : VISIBLE);
                updateLoadingAnimation(context, ivLoading, clearFlag);
                ivLoading.setVisibility(clearFlag ? VISIBLE : GONE);
                break;
            case 2:
                ivIcon.setImageResource(R.mipmap.icon_qq_video);
                tvName.setText(context.getString(R.string.qq_video));
                tvNumber.setText(number + "");
                tvNumber.setVisibility(clearFlag ? GONE : VISIBLE);
                updateLoadingAnimation(context, ivLoading, clearFlag);
                ivLoading.setVisibility(clearFlag ? VISIBLE : GONE);
                break;
            case 3:
                ivIcon.setImageResource(R.mipmap.icon_qq_file);
                tvName.setText(context.getString(R.string.qq_file));
                tvNumber.setText(number + "");
                tvNumber.setVisibility(clearFlag ? GONE : VISIBLE);
                updateLoadingAnimation(context, ivLoading, clearFlag);
                ivLoading.setVisibility(clearFlag ? VISIBLE : GONE);
                break;
        }
    }

    /**
     * Every true call loads a fresh copy of img_animation and starts it on the given view,
     * replacing whatever animation ran before; the linear interpolator keeps its speed even. false
     * only clears the animation and leaves visibility to the caller.
     */
    public final void updateLoadingAnimation(Context context, ImageView ivLoading, boolean clearFlag) {
        if (clearFlag) {
            Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.img_animation);
            loadingAnimation.setInterpolator(new LinearInterpolator());
            ivLoading.startAnimation(loadingAnimation);
        } else {
            ivLoading.clearAnimation();
        }
    }

    public boolean getChoose() {
        // Only VISIBLE counts as chosen; INVISIBLE and GONE both read as false.
        return ivChoose.getVisibility() == View.VISIBLE;
    }

    public void setChoose(boolean check) {
        // Unchosen uses GONE, so the mark also gives up its layout space.
        ivChoose.setVisibility(check ? View.VISIBLE : View.GONE);
    }

}
