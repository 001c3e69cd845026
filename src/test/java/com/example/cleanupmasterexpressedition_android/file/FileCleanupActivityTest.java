/*
 * Robolectric tests for FileCleanupActivity, opened with the intent the home tile sends, over
 * files made under external storage. Each test writes files of chosen lengths, opens the screen
 * and waits for the "scan_finish" preference. It then checks the static empty, duplicate and big
 * lists, the size tiles and the headline total. The last test drives the software button through
 * the usage-access dialog and the settings screen. The helpers here are also used by other test
 * classes.
 */
package com.example.cleanupmasterexpressedition_android.file;

import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.fromHome;
import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.FileActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.software.SoftwareActivity;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** File cleanup sorts documents into empty, duplicate and big; tiles, totals, software button. */
@RunWith(RobolectricTestRunner.class)
public class FileCleanupActivityTest {

    /** A file of this many zero bytes, so files of one length are copies of each other. */
    static File file(String path, long length) throws Exception {
        // Paths are taken from the emulated external storage root, so each test builds its own
        // tree.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Makes nested folders such as docs/sub; the result is ignored, so a folder that already
        // exists is fine.
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength sizes the file without writing each byte, so a file of 10,000,001 bytes is
            // cheap to make.
            r.setLength(length);
        }
        return f;
    }

    static ActivityController<FileCleanupActivity> openFromHome() throws InterruptedException {
        // The flag is cleared first so the wait below cannot pass on a true value left by an
        // earlier scan.
        PreferenceUtil.put("scan_finish", false);
        ActivityController<FileCleanupActivity> controller =
                Robolectric.buildActivity(FileCleanupActivity.class, fromHome(R.id.view_file, FileCleanupActivity.class)).setup();
        // Returns once the background scan sets the flag; it fails if the flag is still false when
        // waitFor's time limit runs out.
        waitFor(() -> PreferenceUtil.getBoolean("scan_finish", false));
        return controller;
    }

    static String tile(Activity a, int id) {
        // Each tile is an included layout, so its number is looked up as file_number inside that
        // tile's own view.
        return ((TextView) a.findViewById(id).findViewById(R.id.file_number)).getText().toString();
    }

    static List<String> sorted(List<String> paths) {
        // Sorting a copy leaves the static list as the scan built it; the scan's file order is not
        // fixed, so comparisons sort first.
        List<String> copy = new ArrayList<>(paths);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void scanSortsDocumentsAndTheReturnedListSetsTheTotal() throws Exception {
        // Expected sorting: empty.txt is the only empty file. a.doc and b.doc share a length of
        // 3000 and are duplicates, while unique.pdf's 2000 bytes have no partner. photo.jpg has
        // their length but is not a document, and big.zip is one byte over 10,000,000.
        File empty = file("docs/empty.txt", 0);
        File a = file("docs/a.doc", 3000);
        File b = file("docs/sub/b.doc", 3000);
        file("docs/unique.pdf", 2000);
        file("docs/photo.jpg", 3000);
        File big = file("big.zip", 10000001);

        ActivityController<FileCleanupActivity> controller = openFromHome();
        FileCleanupActivity activity = controller.get();
        assertEquals(Collections.singletonList(empty.toString()), FileCleanupActivity.noneFiles);
        assertEquals(Arrays.asList(a.toString(), b.toString()), sorted(FileCleanupActivity.repeatFiles));
        assertEquals(Collections.singletonList(big.toString()), FileCleanupActivity.bigFiles);
        // Tiles divide by 1000: 0 bytes gives "0.00KB", 2 × 3000 = 6000 gives "6.00KB" and
        // 10,000,001 gives "10.00MB".
        assertEquals("0.00KB", tile(activity, R.id.vfd_none));
        assertEquals("6.00KB", tile(activity, R.id.vfd_repeat));
        assertEquals("10.00MB", tile(activity, R.id.vfd_big));
        // The headline adds all three lists: 0 + 6000 + 10,000,001 = 10,006,001 bytes, shown as
        // "10.0" with unit "MB".
        assertEquals("10.0", activity.tv_rubbish_number.getText().toString());
        assertEquals("MB", activity.tv_unit.getText().toString());
        // The radar stops once the results show.
        assertNull(activity.iv_radar.getAnimation());

        // The tile opens FileActivity on its list; the paths handed back set the size and the total.
        BaseActivity.lastClickTime = 0;
        activity.vfd_big.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        // The big tile starts the shared FileActivity and leaves "file_big" in the "from"
        // preference.
        assertEquals(FileActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("file_big", PreferenceUtil.getString("from", ""));
        // An empty Constant.photoList before the result means no big paths remain, so the big tile
        // drops to zero.
        Constant.photoList = new ArrayList<>();
        shadowOf(activity).receiveResult(list, 5, new Intent());
        assertEquals("0.00KB", tile(activity, R.id.vfd_big));
        // 10,006,001 − 10,000,001 = 6000 bytes, now shown as "6.0" with unit "Kb", spelled
        // differently from the tiles' "KB".
        assertEquals("6.0", activity.tv_rubbish_number.getText().toString());
        assertEquals("Kb", activity.tv_unit.getText().toString());
        controller.destroy();
    }

    @Test
    public void duplicatesAreListedOnceEachAndASecondVisitCountsAfresh() throws Exception {
        File a = file("a.txt", 4);
        File b = file("b.txt", 4);
        File c = file("c.xlsx", 4);
        // This would be a fourth 4-byte copy, but it lies in a hidden folder and is skipped.
        file(".hidden/d.txt", 4);
        // A zero-byte "e.pdf.bak" counts as an empty document because its name contains ".pdf".
        file("e.pdf.bak", 0);
        file("edge.zip", 10000000);

        // The screen is opened twice, so the static lists must be rebuilt on each visit; keeping
        // old entries would show six duplicates on the second pass.
        for (int visit = 0; visit < 2; visit++) {
            ActivityController<FileCleanupActivity> controller = openFromHome();
            // A third copy adds only itself; hidden folders are skipped; names match by "contains".
            assertEquals(Arrays.asList(a.toString(), b.toString(), c.toString()), sorted(FileCleanupActivity.repeatFiles));
            assertEquals(1, FileCleanupActivity.noneFiles.size());
            // Exactly 10,000,000 bytes is not big.
            assertEquals(0, FileCleanupActivity.bigFiles.size());
            // The total is 3 × 4 bytes of duplicates, plus 0 for the empty file and 0 for big
            // files.
            assertEquals(12f, FileCleanupActivity.getTotalSize(), 0f);
            controller.destroy();
        }
    }

    @Test
    public void softwareButtonWaitsForUsageAccess() throws Exception {
        DialogUtil.isAnylayer = false;
        FileCleanupActivity activity = openFromHome().get();
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED denies usage access for this app's uid and package, so the button has to
        // ask first.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        BaseActivity.lastClickTime = 0;
        activity.findViewById(R.id.rtl_inter_software).performClick();
        // With no access, nothing is started; the dialog opens instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        BaseActivity.lastClickTime = 0;
        activity.findViewById(R.id.dialog_btn_know).performClick();
        // The dialog's button leads to the system usage-access settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Even a cancelled result leads on to SoftwareActivity once the mode is allowed, so access
        // is checked again on return rather than read from the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(SoftwareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once allowed, the button goes straight on and closes this screen.
        BaseActivity.lastClickTime = 0;
        activity.findViewById(R.id.rtl_inter_software).performClick();
        assertEquals(SoftwareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going on to SoftwareActivity this way also finishes the cleanup screen.
        assertTrue(activity.isFinishing());
    }
}
