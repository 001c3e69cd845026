/*
 * Binds IconFragment's icon, name and icon-container views from the fragment's view and nulls them
 * again on unbind. Each lookup throws when its id is missing or the view has another class. unbind
 * clears target first, so a second call throws IllegalStateException instead of repeating the
 * work.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class IconFragment_ViewBinding implements Unbinder {
    public IconFragment target;

    @UiThread
    public IconFragment_ViewBinding(IconFragment target, View source) {
        this.target = target;

        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        // rtl_icon must be a RelativeLayout, the view IconFragment sets its highlight foreground
        // on.
        target.rtl_icon = Utils.findRequiredViewAsType(source, R.id.rtl_icon, "field 'rtl_icon'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IconFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_icon = null;
        target.tv_name = null;
        target.rtl_icon = null;
    }
}
