/*
 * Exercises HomeFragment inside MainActivity. The test fakes storage figures with ShadowStatFs and
 * pushes MessageEvents through EventBus. It gates the tiles on the storage-permission dialog, with
 * request codes 51 to 57 each mapped to one screen, and gates the software tile on usage-stats
 * access through AppOpsManager. Every tap first drains already-started intents, so each check
 * reads only what that tap opened. Permission is granted only partway through, so taps before and
 * after the grant take different paths.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.file.FileCleanupActivity;
import com.example.cleanupmasterexpressedition_android.fragment.HomeFragment;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.software.SoftwareActivity;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.example.cleanupmasterexpressedition_android.weixin.WeixinActivity;
import com.mf7.yci3g.oxas.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/** Home: the storage figure and ring, a tip, and the tiles behind the permission dialog and the usage check. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Passed as the permission names to onRequestPermissionsResult. Only the first grant result
     * decides a code's outcome in the granted loop.
     */
    private static final String[] STORAGE = {Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Empties the started-activity queue, clicks the view in the fragment, then reports the new
     * intent's class name, or its action when it has no component, or null when nothing started.
     */
    private static String tap(MainActivity main, int id) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        BaseActivity.lastClickTime = 0;
        main.homeFragment.getView().findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void figureTipAndTilesOpenTheirScreens() {
        // 1000 blocks with 550 free means (1000 - 550) / 1000 = 45% used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 1000, 550, 550);
        DialogUtil.isAnylayer = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment home = main.homeFragment;

        // 45% used, less what the last clean freed; the ring climbs to the figure.
        assertEquals("45", home.tv_main_rubbish.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(45f, home.progressView.getPercent(), 0f);
        // A stored clean_size of 5 plus a MessageEvent(5) lowers the figure to 45 - 5 = 40.
        PreferenceUtil.put("clean_size", 5);
        EventBus.getDefault().post(new MessageEvent(5));
        assertEquals("40", home.tv_main_rubbish.getText().toString());

        String tip = home.tv_pro.getText().toString();
        assertTrue(tip, Arrays.asList(main.getString(R.string.title1), main.getString(R.string.title2),
                main.getString(R.string.title3), main.getString(R.string.title4)).contains(tip));

        // Without storage permission a tile asks first; each code's grant opens its screen.
        assertNull(tap(main, R.id.view_weixin));
        assertEquals("存储权限：用于扫描本地文件，以便于清理和进行下一步操作！",
                ((TextView) main.findViewById(R.id.tvContent)).getText().toString());
        BaseActivity.lastClickTime = 0;
        main.findViewById(R.id.dialog_btn_know).performClick();
        // The dialog's confirm button requests storage under the tile's own code, 51 for the
        // WeChat tile.
        assertEquals(51, shadowOf(main).getLastRequestedPermission().requestCode);
        // Storage refused in the system dialog: nothing opens.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.onRequestPermissionsResult(51, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Index code - 51: code 53 opens nothing, and codes 56 and 57 both open the scan screen.
        Class<?>[] opened = {WeixinActivity.class, QQActivity.class, null, FileCleanupActivity.class,
                SoftwareActivity.class, ScanningTwoActivity.class, ScanningTwoActivity.class};
        for (int code = 51; code <= 57; code++) {
            while (shadowOf(main).getNextStartedActivity() != null) ;
            main.onRequestPermissionsResult(code, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent next = shadowOf(main).getNextStartedActivity();
            Class<?> expected = opened[code - 51];
            assertEquals(expected == null ? null : expected.getName(), next == null ? null : next.getComponent().getClassName());
        }
        // Granted: the tiles open at once; the video tile stays locked until a reward task.
        assertEquals(QQActivity.class.getName(), tap(main, R.id.view_qq));
        assertEquals(ScanningTwoActivity.class.getName(), tap(main, R.id.tv_pro));
        // The video tile starts nothing and instead shows the remove-ad dialog.
        assertNull(tap(main, R.id.view_video));
        assertNotNull(main.findViewById(R.id.rtl_remove_ad));

        // The software tile checks usage access: denied -> dialog -> settings; allowed on return -> manager.
        AppOpsManager appOps = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertNull(tap(main, R.id.view_software));
        BaseActivity.lastClickTime = 0;
        main.findViewById(R.id.dialog_btn_know).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Returning with request code 1 re-checks access. Now that it is allowed, SoftwareActivity
        // opens.
        home.onActivityResult(1, 0, null);
        assertEquals(SoftwareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
