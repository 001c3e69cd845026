/*
 * Robolectric tests for leftover files in SoftwareActivity and ResidualActivity. Files are written
 * under external storage and put in the static UninstallResidualFragment.residualList as files of
 * a removed package. The tab's scan is awaited through the "residual" preference, and
 * ResidualActivity then lists, chooses and deletes from that same static list. The tests also
 * check row icons, single-row delete, an adapter built without a listener and the list being
 * emptied when the software screen is destroyed.
 */
package com.example.cleanupmasterexpressedition_android.software;

import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.install;
import static com.example.cleanupmasterexpressedition_android.software.SoftwareActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.Screens;
import com.example.cleanupmasterexpressedition_android.adapter.ResidualFileAdapter;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.bean.Residual;
import com.example.cleanupmasterexpressedition_android.fragment.UninstallResidualFragment;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Software manager, leftover files. The tab's scan keeps files of installed packages that are not installed,
 * so it finds none; the static list stands in for a found one to reach ResidualActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidualTest {

    static File write(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // Writes 1500 zero bytes; Files.write returns the path, which is turned back into a File.
        return Files.write(f.toPath(), new byte[1500]).toFile();
    }

    static void tap(View view) {
        // The last click time is cleared before each tap, so taps in quick succession all go
        // through.
        BaseActivity.lastClickTime = 0;
        view.performClick();
    }

    /** Puts the files in the leftover list as the files of a removed app. */
    static void leftovers(File... files) {
        // A fresh list each time, so entries from an earlier test never carry over.
        UninstallResidualFragment.residualList = new ArrayList<>();
        for (File f : files) {
            Residual residual = new Residual();
            // Every entry gets the same package, which each row shows as the file's source.
            residual.setPackName("com.gone.app");
            residual.setPath(f.toString());
            UninstallResidualFragment.residualList.add(residual);
        }
    }

    @Test
    public void residualTabScansAndResidualActivityDeletesTheChosenFiles() throws Exception {
        install("com.demo.one", "Demo One", false);
        // A file inside the data folder of the package installed just above.
        File installed = write("Android/data/com.demo.one/files/a.jpg");
        File a = write("old/a.jpg");
        File b = write("old/b.txt");
        leftovers(a, b);
        ActivityController<SoftwareActivity> controller = SoftwareActivityTest.open();
        SoftwareActivity software = controller.get();
        tap(software.findViewById(R.id.tv_software_uninstall_residual));
        assertEquals(1, software.viewpager_software_info.getCurrentItem());
        // The tab's scan sets "residual" when it is done.
        waitFor(() -> PreferenceUtil.getBoolean("residual", false));
        UninstallResidualFragment fragment = software.residualFragment;
        // A file of an installed app is no leftover.
        assertEquals("发现0个残留文件", fragment.tv_residual_file.getText().toString());
        // tv_number shows the 0 the scan found; tv_number_two shows the 2 entries of the static
        // list.
        assertEquals("0项", fragment.tv_number.getText().toString());
        assertEquals("2项", fragment.tv_number_two.getText().toString());

        tap(software.findViewById(R.id.rtl_residual));
        // rtl_residual opens ResidualActivity on the static list.
        ResidualActivity activity = Robolectric.buildActivity(ResidualActivity.class,
                shadowOf(software).getNextStartedActivity()).setup().get();
        assertEquals("残留文件(2)", activity.tv_photo_title.getText().toString());
        View row = activity.recyclervie.getChildAt(0);
        assertEquals("来自：com.gone.app", ((TextView) row.findViewById(R.id.tv_residual_file)).getText().toString());
        tap(activity.tv_choose_all);
        // Idling the main looper lets choose-all update the delete label.
        ShadowLooper.idleMainLooper();
        assertEquals("一键清理(2)项", activity.tv_photo_delete.getText().toString());
        tap(activity.tv_photo_delete);
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Only the paths of chosen entries are deleted, and the installed app's file was never in
        // the list.
        assertTrue(installed.exists());
        // Deleting also removes the entries from the static list.
        assertEquals(0, UninstallResidualFragment.residualList.size());
        assertEquals(View.VISIBLE, activity.rtl_toast.getVisibility());
        // The toast hides again after 1000 ms.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.rtl_toast.getVisibility());

        // MessageEvent 3 moves on to the APK tab.
        tap(fragment.rtl_into_apk);
        // Page 2 is the APK tab.
        assertEquals(2, software.viewpager_software_info.getCurrentItem());
        controller.destroy();
    }

    static ImageView icon(RecyclerView list, int position) {
        // Looks up the row by adapter position and returns its icon view; it needs that position's
        // holder to exist.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_icon_two);
    }

    @Test
    public void aTappedRowIsDeletedAloneAndTheListIsGoneWithTheScreen() throws Exception {
        File a = write("old/a.txt");
        // An upper-case ".PDF" extension, which matches no listed type.
        File b = write("old/b.PDF");
        leftovers(a, b);
        ActivityController<SoftwareActivity> controller = SoftwareActivityTest.open();
        tap(controller.get().findViewById(R.id.tv_software_uninstall_residual));
        waitFor(() -> PreferenceUtil.getBoolean("residual", false));
        tap(controller.get().findViewById(R.id.rtl_residual));
        ResidualActivity activity = Robolectric.buildActivity(ResidualActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.recyclervie;
        // Waits for the .txt row's icon; the ".PDF" row never gets one.
        Screens.waitUntil(() -> icon(list, 0).getDrawable() != null);
        assertNull(icon(list, 1).getDrawable());

        // A tap chooses one row; delete removes its file and entry, and the rows redraw.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Tapping a row chooses only that row, so the label counts 1.
        assertEquals("一键清理(1)项", activity.tv_photo_delete.getText().toString());
        tap(activity.tv_photo_delete);
        assertFalse(a.exists());
        assertTrue(b.exists());
        // The rows are laid out again after the delete, so the test waits for a holder at position
        // 0.
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // b.PDF has moved up to position 0.
        assertEquals("b.PDF", ((TextView) list.getChildAt(0).findViewById(R.id.tv_residual)).getText().toString());
        // A name of no listed type shows no icon, not the one the row held before.
        assertNull(icon(list, 0).getDrawable());

        // The adapter takes no listener as well.
        list.setAdapter(new ResidualFileAdapter(activity, UninstallResidualFragment.residualList, null));
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // The tap still toggles the choice for position 0 without a listener.
        assertTrue(((ResidualFileAdapter) list.getAdapter()).getSelectedItems().get(0));

        // The next opening of the tab starts without this one's leftovers.
        controller.destroy();
        assertEquals(0, UninstallResidualFragment.residualList.size());
    }
}
