/*
 * Robolectric tests for SoftwareActivity's uninstall tab, plus helpers the other test classes
 * share. install() adds packages to Robolectric's package manager, open() starts SoftwareActivity
 * with the home tile's intent, and waitFor() polls while running the main looper. row() and text()
 * read rows from a RecyclerView that has been laid out. The tests cover the app list, sizes and
 * running flag, the tab lines, removing chosen apps one at a time through UninstallActivity, and a
 * choice made while a reload has replaced the static list.
 */
package com.example.cleanupmasterexpressedition_android.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanupmasterexpressedition_android.MainActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.MyAppInfo;
import com.example.cleanupmasterexpressedition_android.fragment.SoftwareUninstallFragment;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.mf7.yci3g.oxas.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The software manager's tabs, the list of installed user apps and their uninstall. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareActivityTest {

    /**
     * Registers a package. The label goes in nonLocalizedLabel, so it shows without string
     * resources, and the flag lets a test check that system apps are left out.
     */
    static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Installs into the application's package manager, which every activity in the test
        // shares.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits up to 10 s for a background scan, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms; each round runs posted main-thread work, so results from
        // background threads reach the views.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle after the condition holds lets the UI updates posted with it run; a
        // condition that is still false fails here.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the home tile (storage granted; Robolectric allows usage access) and follows it. */
    public static Intent fromHome(int tile, Class<?> opens) {
        // Storage permissions are granted first, so the tile goes on without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real MainActivity is built, so the intent comes from the tile's own click handling.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity.lastClickTime = 0;
        main.findViewById(tile).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Fails if the tile opens some other screen.
        assertEquals(opens.getName(), started.getComponent().getClassName());
        return started;
    }

    static ActivityController<SoftwareActivity> open() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(SoftwareActivity.class, fromHome(R.id.view_software, SoftwareActivity.class)).setup();
    }

    /** The list row showing this name. */
    static View row(RecyclerView list, String name) {
        // Measuring and laying out at 1080×1920 makes rows for the current adapter data exist as
        // children before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_app_name);
            // Only a shown label counts; the method returns null when no row has that name.
            if (label.isShown() && name.equals(label.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void uninstallTabListsUserAppsWithSizesAndRunningFlag() throws Exception {
        install("com.demo.one", "Demo One", false);
        install("com.demo.two", "Demo Two", false);
        install("com.demo.system", "Demo System", true);
        Context context = RuntimeEnvironment.getApplication();
        StorageStats stats = new StorageStats();
        // codeBytes of 2,000,000 shows as "2.00MB" and dataBytes of 3,000,000 as "3.00MB", so
        // cacheBytes is not added to the data figure.
        stats.codeBytes = 2000000;
        stats.dataBytes = 3000000;
        stats.cacheBytes = 1000000;
        shadowOf((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.demo.one", Process.myUserHandle(), stats);
        // A running process named after com.demo.one marks only that app as running.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.demo.one", 7, new String[]{"com.demo.one"})));

        ActivityController<SoftwareActivity> controller = open();
        SoftwareActivity activity = controller.get();
        SoftwareUninstallFragment fragment = activity.uninstallFragment;
        // Two rows: the system app is left out.
        waitFor(() -> fragment.adapter.getItemCount() == 2);

        View one = row(fragment.recyclerview, "Demo One");
        assertNotNull(((ImageView) one.findViewById(R.id.iv_app_icon)).getDrawable());
        assertEquals("应用：2.00MB", text(one, R.id.tv_app_size));
        assertEquals("数据：3.00MB", text(one, R.id.tv_app_data));
        assertEquals(View.VISIBLE, one.findViewById(R.id.iv_is_running).getVisibility());
        View two = row(fragment.recyclerview, "Demo Two");
        // Demo Two has no stats registered, so its size is zero.
        assertEquals("应用：0.00KB", text(two, R.id.tv_app_size));
        assertEquals(View.GONE, two.findViewById(R.id.iv_is_running).getVisibility());
        assertNull(row(fragment.recyclerview, "Demo System"));

        // Tabs follow taps and swipes.
        activity.findViewById(R.id.rtl_app_pack_manager).performClick();
        // Index 2 is the APK tab, marked by the third line.
        assertEquals(2, activity.viewpager_software_info.getCurrentItem());
        assertEquals(View.VISIBLE, activity.iv_line_three.getVisibility());
        // Setting the page directly stands for a swipe, and the tab lines follow it.
        activity.viewpager_software_info.setCurrentItem(0);
        assertEquals(View.VISIBLE, activity.iv_line.getVisibility());
        assertEquals(View.INVISIBLE, activity.iv_line_three.getVisibility());
        controller.destroy();
    }

    static String uninstalling(Intent intent) {
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        // "package:com.demo.x" gives "com.demo.x" as its scheme-specific part.
        return intent.getData().getSchemeSpecificPart();
    }

    @Test
    public void uninstallsChosenAppsInTurnAndListsOnlyTheRemoved() throws Exception {
        install("com.demo.one", "Demo One", false);
        install("com.demo.two", "Demo Two", false);
        install("com.demo.three", "Demo Three", false);
        ActivityController<SoftwareActivity> software = open();
        SoftwareUninstallFragment fragment = software.get().uninstallFragment;
        waitFor(() -> fragment.adapter.getItemCount() == 3);
        row(fragment.recyclerview, "Demo One").findViewById(R.id.iv_choose).performClick();
        row(fragment.recyclerview, "Demo Two").findViewById(R.id.iv_choose).performClick();
        fragment.rtl_uninstall_button.performClick();
        Intent next = shadowOf(software.get()).getNextStartedActivity();
        ActivityController<UninstallActivity> controller = Robolectric.buildActivity(UninstallActivity.class, next).setup();
        UninstallActivity activity = controller.get();
        // The confirm text counts the two chosen apps.
        assertEquals("确定卸载2个应用吗？", activity.tv_delete_app_number.getText().toString());
        BaseActivity.lastClickTime = 0;
        activity.findViewById(R.id.tv_dialog_cancel_sure).performClick();
        // The first chosen app's delete intent; the order of the two is not fixed.
        String first = uninstalling(shadowOf(activity).getNextStartedActivity());

        // The system removes the first app, then the user cancels the second.
        shadowOf(activity.getPackageManager()).deletePackage(first);
        // Removing the package and sending the broadcast marks the first uninstall as done.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + first)));
        ShadowLooper.idleMainLooper();
        // Resuming after the system dialog moves on to the second app.
        controller.pause().resume();
        assertFalse(first.equals(uninstalling(shadowOf(activity).getNextStartedActivity())));
        // A second resume with no removed broadcast counts as a cancel.
        controller.pause().resume();
        // After 2000 ms the finish panel shows one row, only for the app actually removed.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.rtl_uninstall_finish.getVisibility());
        assertEquals(1, activity.llt_software_two.getChildCount());

        // MessageEvent 1 redraws the list without the removed app and clears the choice.
        assertEquals(2, SoftwareUninstallFragment.installedApps.size());
        // Three apps minus the one removed.
        assertEquals(2, fragment.adapter.getItemCount());
        // The removed row is gone; its name follows whichever app went first.
        assertNull(row(fragment.recyclerview, first.equals("com.demo.one") ? "Demo One" : "Demo Two"));
        // The choice is cleared after the run.
        assertEquals(0, SoftwareUninstallFragment.selectedApps.size());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // 3000 more ms and UninstallActivity closes itself.
        assertTrue(activity.isFinishing());
        software.destroy();
    }

    @Test
    public void aChoiceTakesTheAppOfItsRowAndUninstallPagesSurviveRotation() throws Exception {
        install("com.demo.one", "Demo One", false);
        install("com.demo.two", "Demo Two", false);
        ActivityController<SoftwareActivity> software = open();
        SoftwareUninstallFragment fragment = software.get().uninstallFragment;
        waitFor(() -> fragment.adapter.getItemCount() == 2);
        // Demo One is removed and a reload has its new list while the rows still show the old one.
        List<MyAppInfo> shown = SoftwareUninstallFragment.installedApps;
        shadowOf(software.get().getPackageManager()).deletePackage("com.demo.one");
        EventBus.getDefault().post(new MessageEvent(4));
        // Waits up to 10 s for installedApps to become a new list; the rows are not redrawn in
        // between, so Demo Two still sits second.
        for (int i = 0; i < 200 && SoftwareUninstallFragment.installedApps == shown; i++) {
            Thread.sleep(50);
        }
        row(fragment.recyclerview, "Demo Two").findViewById(R.id.iv_choose).performClick();
        assertEquals(1, SoftwareUninstallFragment.selectedApps.size());
        // The choice is Demo Two although it sits at index 0 of the reloaded list, so a choice
        // takes its row's own app, not an index into the newer list.
        assertEquals("Demo Two", SoftwareUninstallFragment.selectedApps.get(0).getName());

        // The uninstall screen's pages come back after a rotation.
        fragment.rtl_uninstall_button.performClick();
        ActivityController<UninstallActivity> controller = Robolectric.buildActivity(UninstallActivity.class,
                shadowOf(software.get()).getNextStartedActivity()).setup();
        BaseActivity.lastClickTime = 0;
        // Confirming starts the uninstall and sets up the screen's page.
        controller.get().findViewById(R.id.tv_dialog_cancel_sure).performClick();
        ShadowLooper.idleMainLooper();
        // Recreating the activity stands for a rotation; exactly one page fragment must come back.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        controller.destroy();
        software.destroy();
    }
}
