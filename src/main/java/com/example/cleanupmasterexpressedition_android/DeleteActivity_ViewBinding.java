/*
 * Binds DeleteActivity's ten @BindView fields. The constructor resolves each one from the source
 * view with findRequiredViewAsType, which throws if the id is missing or the view has a different
 * class. unbind nulls them again, so the activity drops its view references.
 */
package com.example.cleanupmasterexpressedition_android;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

/**
 *@Description:实现abstract void unbind();
 */
public class DeleteActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind; null marks the bindings as released.
     */
    public DeleteActivity target;

    @UiThread
    public DeleteActivity_ViewBinding(DeleteActivity target, View source) {
        this.target = target;

        // Each lookup must match the declared field type, for example csl_delete_main must be a
        // ConstraintLayout and rtl_toast a RelativeLayout in activity_delete.
        target.csl_delete_main = Utils.findRequiredViewAsType(source, R.id.csl_delete_main, "field 'csl_delete_main'", ConstraintLayout.class);
        target.csl_radar = Utils.findRequiredViewAsType(source, R.id.csl_radar, "field 'csl_radar'", ConstraintLayout.class);
        target.iv_radar = Utils.findRequiredViewAsType(source, R.id.iv_radar, "field 'iv_radar'", ImageView.class);
        target.iv_radar_center = Utils.findRequiredViewAsType(source, R.id.iv_radar_center, "field 'iv_radar_center'", ImageView.class);
        target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_delete_title = Utils.findRequiredViewAsType(source, R.id.tv_delete_title, "field 'tv_delete_title'", TextView.class);
        target.rtl_toast = Utils.findRequiredViewAsType(source, R.id.rtl_toast, "field 'rtl_toast'", RelativeLayout.class);
        target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteActivity target = this.target;
        // Calling unbind twice hits this exception, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the activity's handler and finishRunnable are left as
        // they are.
        target.csl_delete_main = null;
        target.csl_radar = null;
        target.iv_radar = null;
        target.iv_radar_center = null;
        target.tv_size = null;
        target.tv_tips = null;
        target.tv_delete_title = null;
        target.rtl_toast = null;
        target.tv_toast = null;
        target.tv_unit = null;
    }
}
