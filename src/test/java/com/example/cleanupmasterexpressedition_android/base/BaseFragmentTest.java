package com.example.cleanupmasterexpressedition_android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;

import com.example.cleanupmasterexpressedition_android.bean.MyAppInfo;
import com.example.cleanupmasterexpressedition_android.fragment.SoftwareUninstallFragment;
import com.example.cleanupmasterexpressedition_android.software.IconFragment;
import com.example.cleanupmasterexpressedition_android.software.UninstallActivity;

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
        SoftwareUninstallFragment.selectedApps = new ArrayList<>();
        SoftwareUninstallFragment.selectedApps.add(app);

        ActivityController<UninstallActivity> controller = Robolectric.buildActivity(UninstallActivity.class).setup();
        IconFragment fragment = (IconFragment) controller.get().getSupportFragmentManager().getFragments().get(0);

        assertEquals("Demo", fragment.tv_name.getText().toString());
        assertSame(icon, fragment.iv_icon.getDrawable());
        assertSame(fragment.getView(), fragment.rootView);

        controller.destroy();
        assertNull(fragment.tv_name);
    }
}
