/*
 * Binds DeleteFinishActivity's only view field, tv_already_delete_size, from the source view and
 * nulls it on unbind. The constructor throws when the id is absent or the view is not a TextView.
 * unbind clears target before the field, so a second call throws IllegalStateException.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class DeleteFinishActivity_ViewBinding implements Unbinder {
    public DeleteFinishActivity target;

    @UiThread
    public DeleteFinishActivity_ViewBinding(DeleteFinishActivity target, View source) {
        this.target = target;

        target.tv_already_delete_size = Utils.findRequiredViewAsType(source, R.id.tv_already_delete_size, "field 'tv_already_delete_size'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteFinishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_already_delete_size = null;
    }
}
