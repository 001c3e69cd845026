/*
 * Wires ten views of the install screen into InstallActivity's fields and later releases them. The
 * constructor looks up each view by id under the given root view and casts it to the field's type,
 * so it must run on the UI thread after that layout exists. unbind() undoes this by nulling the
 * same ten fields, and each binding can be unbound only once.
 */
package com.example.cleanupmasterexpressedition_android.software;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf7.yci3g.oxas.R;

public class InstallActivity_ViewBinding implements Unbinder {
  public InstallActivity target;

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source, and the quoted field name goes into
    // that error message.
    target.llt_software = Utils.findRequiredViewAsType(source, R.id.llt_software, "field 'llt_software'", LinearLayout.class);
    target.tv_delete_app_number = Utils.findRequiredViewAsType(source, R.id.tv_delete_app_number, "field 'tv_delete_app_number'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.hsl_software = Utils.findRequiredViewAsType(source, R.id.hsl_software, "field 'hsl_software'", HorizontalScrollView.class);
    target.rtl_install_finish = Utils.findRequiredViewAsType(source, R.id.rtl_install_finish, "field 'rtl_install_finish'", RelativeLayout.class);
    target.hsl_software_two = Utils.findRequiredViewAsType(source, R.id.hsl_software_two, "field 'hsl_software_two'", HorizontalScrollView.class);
    target.llt_software_two = Utils.findRequiredViewAsType(source, R.id.llt_software_two, "field 'llt_software_two'", LinearLayout.class);
    target.csl_confirm = Utils.findRequiredViewAsType(source, R.id.csl_confirm, "field 'csl_confirm'", ConstraintLayout.class);
    target.tv_install_tips = Utils.findRequiredViewAsType(source, R.id.tv_install_tips, "field 'tv_install_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallActivity target = this.target;
    // Because this.target is cleared before the views, any later unbind() call on this binding
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they can be freed along
    // with the layout.
    target.llt_software = null;
    target.tv_delete_app_number = null;
    target.container = null;
    target.viewpager = null;
    target.hsl_software = null;
    target.rtl_install_finish = null;
    target.hsl_software_two = null;
    target.llt_software_two = null;
    target.csl_confirm = null;
    target.tv_install_tips = null;
  }
}
