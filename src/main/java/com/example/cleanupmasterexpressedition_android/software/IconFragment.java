/*
 * One page of the install ViewPager, showing an app's icon and name and, when asked, a foreground
 * drawable over the icon area as a highlight. The four-argument constructor only stores the
 * values; initView applies them once the bound views exist.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mf7.yci3g.oxas.R;

import com.example.cleanupmasterexpressedition_android.base.BaseFragment;

public class IconFragment extends BaseFragment {
    @BindView(R.id.iv_icon)
    public ImageView iv_icon;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.rtl_icon)
    public RelativeLayout rtl_icon;

    /**
     * Set only by the four-argument constructor. A page recreated through the empty constructor
     * keeps null, null and false here, so it shows no icon, no title and no highlight.
     */
    public Drawable icon;
    public String title;
    public boolean isNeedHighlight;

    /**
     * For the fragment manager, which recreates pages after rotation or a process restore.
     */
    public IconFragment() {
    }

    public IconFragment(Context context, Drawable pIcon, String pTitle, boolean isHighlight) {
        icon = pIcon;
        title = pTitle;
        isNeedHighlight = isHighlight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_uninstall_software;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        iv_icon.setImageDrawable(icon);
        tv_name.setText(title);
        // With isNeedHighlight false no foreground is set at all, so whatever the layout gives
        // rtl_icon stays.
        if (isNeedHighlight) {
            Drawable cover = getResources().getDrawable(R.drawable.foreground);
            rtl_icon.setForeground(cover);
        }
    }

    public void setPosition(int position) {

    }
}
