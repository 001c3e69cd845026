/*
 * Checks BaseFragment's view lifecycle with a real page. A one-app selection makes
 * UninstallActivity show its pager after confirmation, and the pager adds an IconFragment. The
 * test checks that the fragment's bound views show the app, that rootView is the fragment's view,
 * and that destroying the activity clears the bindings.
 */
package com.example.cleanupmasterexpressedition_android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.example.cleanupmasterexpressedition_android.bean.MyAppInfo;
import com.example.cleanupmasterexpressedition_android.fragment.SoftwareUninstallFragment;
import com.example.cleanupmasterexpressedition_android.software.IconFragment;
import com.example.cleanupmasterexpressedition_android.software.UninstallActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** A real fragment inside its activity: BaseFragment inflates, binds, runs initView and unbinds. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void iconFragmentIsBoundInsideUninstallActivity() {
        MyAppInfo app = new MyAppInfo();
        app.setName("Demo");
        app.setPackName("com.demo");
        ColorDrawable icon = new ColorDrawable(0xff237eff);
        app.setIcon(icon);
        // A fresh static list holding one app is the selection the activity shows.
        SoftwareUninstallFragment.selectedApps = new ArrayList<>();
        SoftwareUninstallFragment.selectedApps.add(app);

        ActivityController<UninstallActivity> controller = Robolectric.buildActivity(UninstallActivity.class).setup();
        // Confirming shows the pager, which adds its pages on the next layout pass.
        BaseActivity.lastClickTime = 0;
        // Zeroing lastClickTime keeps the double-tap guard from dropping this confirm.
        controller.get().findViewById(R.id.tv_dialog_cancel_sure).performClick();
        // Idling runs the layout pass in which the pager adds its first page.
        shadowOf(Looper.getMainLooper()).idle();
        IconFragment fragment = (IconFragment) controller.get().getSupportFragmentManager().getFragments().get(0);

        assertEquals("Demo", fragment.tv_name.getText().toString());
        // assertSame proves that the very drawable object reached the view.
        assertSame(icon, fragment.iv_icon.getDrawable());
        // The root kept by BaseFragment is the same view the fragment manager attached.
        assertSame(fragment.getView(), fragment.rootView);

        controller.destroy();
        // Destroying the activity destroys the fragment's view, and unbinding sets the bound
        // fields back to null.
        assertNull(fragment.tv_name);
    }
}
