/*
 * Robolectric tests for the APK tab of SoftwareActivity. APK archives from the test resources are
 * copied under external storage. Each test waits for the tab's scan through the static
 * ApkPackFragment.mData, then chooses rows and deletes or installs them. Deleting goes on to
 * DeleteFinishActivity with the freed size. Installing goes through the unknown-sources setting, a
 * confirm dialog and InstallActivity, which opens one system install at a time and then has both
 * the APK list and the app list rebuilt.
 */
package com.example.cleanupmasterexpressedition_android.software;

import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.install;
import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.row;
import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.text;
import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.fragment.ApkPackFragment;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Software manager, APK tab. The APKs in src/test/resources/apk were made by aapt from a manifest alone
 * (com.demo.one "Demo One" 1.0, com.demo.two "Demo Two" 2.0); Robolectric reads them as archives.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkPackTest {

    /**
     * Copies a resource from /apk/ on the test classpath to a path under external storage. The
     * folders are made first because Files.copy does not create them, and it fails if the target
     * file already exists.
     */
    static File apk(String resource, String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // A missing resource gives a null stream, and Files.copy then throws, so a wrong name
        // fails at once.
        try (InputStream in = ApkPackTest.class.getResourceAsStream("/apk/" + resource)) {
            Files.copy(in, f.toPath());
        }
        return f;
    }

    static RecyclerView openApkTab(SoftwareActivity activity) throws Exception {
        activity.findViewById(R.id.rtl_app_pack_manager).performClick();
        // mData holds a header row plus one entry per listed APK, so 3 means both readable,
        // uninstalled APKs are in; entries are read from index 1 because index 0 is the header.
        waitFor(() -> ApkPackFragment.mData.size() == 3);
        // The list lives in the fragment's view, not the activity's layout.
        return activity.apkPackFragment.getView().findViewById(R.id.recyclerview_adk);
    }

    static String dialogText(Activity activity) {
        // The confirm dialog sits in the activity's layout, so its count text is found from the
        // activity.
        return ((TextView) activity.findViewById(R.id.tv_number_type)).getText().toString();
    }

    @Test
    public void listsNotInstalledApksAndDeletesTheChosenOne() throws Exception {
        // One APK sits in Download and one in a subfolder, so the scan must walk into folders.
        apk("com.demo.one.apk", "Download/com.demo.one.apk");
        File two = apk("com.demo.two.apk", "apks/com.demo.two.apk");
        // The package is taken from the file name: this one is installed, so it is left out.
        apk("com.demo.one.apk", "com.demo.kept.apk");
        install("com.demo.kept", "Kept", false);
        // An archive that cannot be read is left out.
        Files.write(new File(Environment.getExternalStorageDirectory(), "com.demo.broken.apk").toPath(), "not a zip".getBytes());

        ActivityController<SoftwareActivity> software = SoftwareActivityTest.open();
        SoftwareActivity activity = software.get();
        RecyclerView list = openApkTab(activity);
        // The header row counts the two listed APKs.
        assertEquals("未安装的安装包(2)", text(list.getChildAt(0), R.id.tv_not_install));
        assertEquals("版本：1.0", text(row(list, "Demo One"), R.id.tv_app_code));
        assertEquals("版本：2.0", text(row(list, "Demo Two"), R.id.tv_app_code));
        // The size comes from the length of the copied Demo Two file.
        assertEquals("1.25KB", text(row(list, "Demo Two"), R.id.tv_app_size));

        row(list, "Demo Two").findViewById(R.id.iv_choose).performClick();
        activity.apkPackFragment.getView().findViewById(R.id.rtl_delete).performClick();
        // Delete with one row chosen asks about exactly one package.
        assertEquals("确定删除1个安装包吗？", dialogText(activity));
        activity.findViewById(R.id.btn_dialog_cancel_sure).performClick();
        assertFalse(two.exists());
        // The header and Demo One remain, with Demo One moving up to index 1.
        assertEquals(2, ApkPackFragment.mData.size());
        assertEquals("Demo One", ApkPackFragment.mData.get(1).getName());

        Intent finish = shadowOf(activity).getNextStartedActivity();
        DeleteFinishActivity done = Robolectric.buildActivity(DeleteFinishActivity.class, finish).setup().get();
        // DeleteFinishActivity shows the same size as the deleted row.
        assertEquals("已为您释放1.25KB空间", done.tv_already_delete_size.getText().toString());
        // After 2000 ms of main-looper time the finish screen closes itself.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(done.isFinishing());
        software.destroy();
    }

    static String installing(Intent intent) {
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("com.mf7.yci3g.oxas.TTFileProvider", intent.getData().getAuthority());
        // The files are named after their packages, so taking ".apk" off the URI's last segment
        // gives the package being installed.
        return intent.getData().getLastPathSegment().replace(".apk", "");
    }

    @Test
    public void installGoesThroughThePermissionAndRebuildsBothLists() throws Exception {
        apk("com.demo.one.apk", "com.demo.one.apk");
        apk("com.demo.two.apk", "com.demo.two.apk");
        // FileProvider keeps the roots it read first; each test has its own external storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ActivityController<SoftwareActivity> software = SoftwareActivityTest.open();
        SoftwareActivity activity = software.get();
        RecyclerView list = openApkTab(activity);
        row(list, "Demo One").findViewById(R.id.iv_choose).performClick();
        row(list, "Demo Two").findViewById(R.id.iv_choose).performClick();

        // Without the install permission the dialog leads to the system setting first.
        activity.apkPackFragment.getView().findViewById(R.id.rtl_install).performClick();
        BaseActivity.lastClickTime = 0;
        activity.findViewById(R.id.dialog_btn_know).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        // The permission is granted before the result arrives, so on return the confirm dialog
        // opens for both chosen APKs.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("确定安装2个安装包吗？", dialogText(activity));
        activity.findViewById(R.id.btn_dialog_cancel_sure).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityController<InstallActivity> controller = Robolectric.buildActivity(InstallActivity.class, next).setup();
        InstallActivity install = controller.get();
        BaseActivity.lastClickTime = 0;
        // Confirming starts the first system install; which APK comes first is not fixed, so the
        // test follows whichever it gets.
        install.findViewById(R.id.tv_dialog_cancel_sure).performClick();
        String first = installing(shadowOf(install).getNextStartedActivity());

        // The first installs (matched by package name); the user cancels the second.
        install(first, first, false);
        // The broadcast names the package in "package:" form; InstallActivity matches it with the
        // install under way and gives it one row in llt_software_two.
        install.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + first)));
        ShadowLooper.idleMainLooper();
        assertEquals(1, install.llt_software_two.getChildCount());
        // Resuming after the system installer moves on to the next APK.
        controller.pause().resume();
        String second = installing(shadowOf(install).getNextStartedActivity());
        assertFalse(first.equals(second));
        // A second resume with no added broadcast counts as a cancel, so the second APK gets no
        // row.
        controller.pause().resume();
        // 3000 ms of main-looper time lets the delayed end-of-run steps fire.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

        // MessageEvent 0 redraws the APK list without the installed one, 4 reloads the app list.
        assertEquals(second, ApkPackFragment.mData.get(1).getPackName());
        // The header plus the APK that is still not installed.
        assertEquals(2, list.getAdapter().getItemCount());
        // The app list reloads in the background, so it is awaited; it now holds only the
        // installed package.
        waitFor(() -> activity.uninstallFragment.adapter.getItemCount() == 1);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // InstallActivity closes itself once the run is over.
        assertTrue(install.isFinishing());
        software.destroy();
    }
}
