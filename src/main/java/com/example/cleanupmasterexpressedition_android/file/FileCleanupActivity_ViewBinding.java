/*
 * Binds FileCleanupActivity's eight view fields to the views found by id under a given root view,
 * and unbind clears them again.
 */
package com.example.cleanupmasterexpressedition_android.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanupmasterexpressedition_android.file.view.ViewFileKind;
import com.mf7.yci3g.oxas.R;

public class FileCleanupActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind sets it to null; a second unbind then throws.
     */
    public FileCleanupActivity target;

    @UiThread
    public FileCleanupActivity_ViewBinding(FileCleanupActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view has
        // another type, so the layout must contain all eight views.
        target.iv_radar = Utils.findRequiredViewAsType(source, R.id.iv_radar, "field 'iv_radar'", ImageView.class);
        target.vfd_none = Utils.findRequiredViewAsType(source, R.id.vfd_none, "field 'vfd_none'", ViewFileKind.class);
        target.vfd_repeat = Utils.findRequiredViewAsType(source, R.id.vfd_repeat, "field 'vfd_repeat'", ViewFileKind.class);
        target.vfd_big = Utils.findRequiredViewAsType(source, R.id.vfd_big, "field 'vfd_big'", ViewFileKind.class);
        target.tv_file_path = Utils.findRequiredViewAsType(source, R.id.tv_file_path, "field 'tv_file_path'", TextView.class);
        target.tv_rubbish_number = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_number, "field 'tv_rubbish_number'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.rtl_fiel_amin = Utils.findRequiredViewAsType(source, R.id.rtl_fiel_amin, "field 'rtl_fiel_amin'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileCleanupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated call hit the check above, and
        // nulling the fields stops the activity from holding its views.
        this.target = null;

        target.iv_radar = null;
        target.vfd_none = null;
        target.vfd_repeat = null;
        target.vfd_big = null;
        target.tv_file_path = null;
        target.tv_rubbish_number = null;
        target.tv_unit = null;
        target.rtl_fiel_amin = null;
    }
}
