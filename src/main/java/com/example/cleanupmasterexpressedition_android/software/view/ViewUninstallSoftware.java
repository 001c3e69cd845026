/*
 * Compound view that inflates its own icon-and-name layout and lets callers fill both parts in one
 * call.
 */
package com.example.cleanupmasterexpressedition_android.software.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf7.yci3g.oxas.R;

/**
 * An app's icon with its name under it, on the same layout as IconFragment.
 */
public class ViewUninstallSoftware extends RelativeLayout {
    public ImageView iv_icon;
    public TextView tv_name;

    public ViewUninstallSoftware(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below find them. With only this constructor, the view is built in code.
        LayoutInflater.from(context).inflate(R.layout.view_uninstall_software, this);
        iv_icon = findViewById(R.id.iv_icon);
        tv_name = findViewById(R.id.tv_name);
    }

    public void setIconAndName(Drawable icon, String name) {
        iv_icon.setImageDrawable(icon);
        tv_name.setText(name);
    }
}
