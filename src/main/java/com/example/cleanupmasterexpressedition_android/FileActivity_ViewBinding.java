/*
 * Copies five views, looked up by id in the given root view, into FileActivity's fields; unbind
 * sets them back to null and throws IllegalStateException if the bindings were already cleared.
 */
package com.example.cleanupmasterexpressedition_android;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class FileActivity_ViewBinding implements Unbinder {
    public FileActivity activity;

    @UiThread
    public FileActivity_ViewBinding(FileActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType fails when the id is missing or has another type, and the quoted
        // field name goes into that error.
        activity.recyclerview_file = Utils.findRequiredViewAsType(source, R.id.recyclerview_file, "field 'recyclerview_file'", RecyclerView.class);
        activity.tv_choose_all = Utils.findRequiredViewAsType(source, R.id.tv_choose_all, "field 'tv_choose_all'", TextView.class);
        activity.tv_photo_delete = Utils.findRequiredViewAsType(source, R.id.tv_photo_delete, "field 'tv_photo_delete'", TextView.class);
        activity.rtl_toast = Utils.findRequiredViewAsType(source, R.id.rtl_toast, "field 'rtl_toast'", RelativeLayout.class);
        activity.tv_file_title = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'tv_file_title'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FileActivity target = this.activity;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so a second unbind call throws above.
        this.activity = null;
        target.recyclerview_file = null;
        target.tv_choose_all = null;
        target.tv_photo_delete = null;
        target.rtl_toast = null;
        target.tv_file_title = null;
    }
}
