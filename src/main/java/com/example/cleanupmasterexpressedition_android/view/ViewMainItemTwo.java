/*
 * Row view with a title, a tips line and an icon. The constructor inflates view_main_item_two into
 * this layout and keeps the three children, and bind then fills all of them in one call.
 */
package com.example.cleanupmasterexpressedition_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf7.yci3g.oxas.R;

public class ViewMainItemTwo extends RelativeLayout {
    public ImageView icon;
    public TextView title;
    public TextView tips;

    public ViewMainItemTwo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as the root attaches the layout's children to this view, which the
        // lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_main_item_two, this);
        this.title = findViewById(R.id.tv_title);
        this.tips = findViewById(R.id.tv_tips);
        this.icon = findViewById(R.id.iv_icon);
    }

    /**
     * titleRes is a string resource id and iconRes a drawable id. tipsText is set as given.
     */
    public void bind(Context context, int titleRes, String tipsText, int iconRes) {
        this.title.setText(context.getString(titleRes));
        this.tips.setText(tipsText);
        this.icon.setImageResource(iconRes);
    }
}
