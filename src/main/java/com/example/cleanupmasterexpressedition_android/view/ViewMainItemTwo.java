package com.example.cleanupmasterexpressedition_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf7.yci3g.oxas.R;

/**
 * Item with a title from a string resource, free tips text and an icon.
 */
public class ViewMainItemTwo extends RelativeLayout {
    public ImageView icon;
    public TextView title;
    public TextView tips;

    /**
     * Lookups come after inflating, since they search this view's children.
     */
    public ViewMainItemTwo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_main_item_two, this);
        this.title = (TextView) findViewById(R.id.tv_title);
        this.tips = (TextView) findViewById(R.id.tv_tips);
        this.icon = (ImageView) findViewById(R.id.iv_icon);
    }

    /**
     * i is a string resource id and i2 a drawable id. str is set as given.
     */
    public void bind(Context context, int i, String str, int i2) {
        this.title.setText(context.getString(i));
        this.tips.setText(str);
        this.icon.setImageResource(i2);
    }
}
