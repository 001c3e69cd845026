/*
 * Row view that reuses its parent's views and loading animation, swapping in the weixin icon and
 * name resources chosen by index.
 */
package com.example.cleanupmasterexpressedition_android.weixin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.cleanupmasterexpressedition_android.qq.view.ViewQQMainItem;
import com.mf7.yci3g.oxas.R;

/**
 * One category row of the WeChat cleaner: the QQ cleaner's row with the WeChat categories.
 */
public class ViewWeixinMainItem extends ViewQQMainItem {

    /**
     * icons and names are parallel arrays: type picks from both, so they need the same length and
     * order. A type outside 0–4 throws ArrayIndexOutOfBoundsException.
     */
    public int[] icons = {R.mipmap.icon_qq_rubbish, R.mipmap.icon_weixin, R.mipmap.icon_qq_photo,
            R.mipmap.icon_qq_video, R.mipmap.icon_qq_file};
    public int[] names = {R.string.rubbish_cleanup, R.string.weixin_small_program, R.string.weixin_photo,
            R.string.weixin_video, R.string.weixin_file};

    public ViewWeixinMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type 0 to 4: rubbish, small programs, photos, videos, files. While clearFlag is true the
     * spinner replaces the size.
     */
    public void setData(Context context, int type, String number, boolean clearFlag) {
        ivIcon.setImageResource(icons[type]);
        tvName.setText(context.getString(names[type]));
        // The concatenation turns a null number into the text null rather than failing.
        tvNumber.setText(number + "");
        tvNumber.setVisibility(clearFlag ? GONE : VISIBLE);
        updateLoadingAnimation(context, ivLoading, clearFlag);
        ivLoading.setVisibility(clearFlag ? VISIBLE : GONE);
    }
}
