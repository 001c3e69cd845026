/*
 * Drives the QQ cleaner's photo list end to end under Robolectric. Four files of different ages
 * are written to external storage. QQActivity scans them, and its photo row starts PhotoActivity.
 * The test then folds sections, chooses photos, deletes, previews and goes back, checking the
 * adapter, the delete label, the files and Constant.photoList. Every step works on the same list
 * and adapter, so each one starts from the choices the step before left behind. The tall h900dp
 * screen lets all rows be laid out, so row() finds a view holder at every position.
 */
package com.example.cleanupmasterexpressedition_android;

import static com.example.cleanupmasterexpressedition_android.Screens.click;
import static com.example.cleanupmasterexpressedition_android.Screens.put;
import static com.example.cleanupmasterexpressedition_android.Screens.row;
import static com.example.cleanupmasterexpressedition_android.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanupmasterexpressedition_android.adapter.PhotoAdapter;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.video.VideoActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The photo list opened from the QQ cleaner's photo row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PhotoActivityTest {

    @Test
    public void sectionsFoldChooseDeletePreviewAndReturn() throws Exception {
        // p1 is overwritten with a real 8x8 PNG so the preview at the end can decode it; its
        // length is therefore not a fixed number, which is why the choose-all check adds
        // p1.length().
        File p1 = put("tencent/QQ_Images/p1.png", 0, 0);
        try (FileOutputStream out = new FileOutputStream(p1)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Ages of 0, 20, 100 and 400 days put one file in each of the four sections; sizes of
        // 2000, 3000 and 4000 bytes give round KB totals.
        File p2 = put("tencent/QQ_Images/p2.jpg", 2000, 20);
        File p3 = put("tencent/QQ_Images/p3.jpg", 3000, 100);
        File p4 = put("tencent/QQ_Images/p4.jpg", 4000, 400);
        QQActivity qq = Robolectric.buildActivity(QQActivity.class).setup().get();
        // The scan runs off the main thread, so waitUntil polls until the clean button is shown
        // before the photo row is tapped.
        Screens.waitUntil(() -> qq.rtl_can_clean.isShown());
        click(qq, R.id.qq_photo);
        PhotoActivity photos = start(PhotoActivity.class, shadowOf(qq).getNextStartedActivity());
        RecyclerView list = photos.findViewById(R.id.recyclerview);
        TextView delete = photos.findViewById(R.id.tv_photo_delete);

        // Each file under the header of its age: 0-7 days, to 30, to 183, older.
        PhotoAdapter adapter = (PhotoAdapter) list.getAdapter();
        assertEquals(8, adapter.getItemCount());
        for (int i = 0; i < 8; i++) {
            // Types run 1,1,2,2,3,3,4,4 and titles sit at even positions, because each header is
            // followed by its single photo.
            assertEquals(i / 2 + 1, adapter.items.get(i).getType());
            assertEquals(i % 2 == 0, adapter.items.get(i).isTitle());
        }
        // Row 6 is the fourth header, over p4 at 400 days.
        assertEquals("半年以上", ((TextView) row(list, 6, R.id.tv_time)).getText().toString());

        // Tapping a header folds its section and tapping again unfolds it.
        click(row(list, 0, R.id.rtl_title));
        // Position 1 is p1, the only photo under the first header.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.getVisibility());
        click(row(list, 0, R.id.rtl_title));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.getVisibility());

        // One photo, then a whole section, then all; the delete button shows the chosen size.
        click(row(list, 3, R.id.csl_photo));
        // Row 3 is p2 alone: 2000 bytes shows as 2.00KB both in the label and in the section size
        // on header row 2.
        assertEquals("删除(2.00KB)", delete.getText().toString());
        assertEquals("2.00KB", ((TextView) row(list, 2, R.id.tv_list_size)).getText().toString());
        // Row 4 heads p3's section; choosing it adds 3000 bytes, and 2000 + 3000 = 5000 shows as
        // 5.00KB.
        click(row(list, 4, R.id.iv_choose_list_all));
        assertEquals("删除(5.00KB)", delete.getText().toString());
        click(photos, R.id.tv_choose_all);
        // All four files are chosen: p1's PNG length plus 2000 + 3000 + 4000 bytes.
        assertEquals("删除(" + PhotoActivity.formatSize(p1.length() + 9000) + ")", delete.getText().toString());
        click(photos, R.id.tv_choose_all);
        // A second choose-all clears every choice, and the label drops its size.
        assertEquals("删除", delete.getText().toString());

        // Cancel keeps the files; confirm deletes the chosen ones.
        click(row(list, 3, R.id.csl_photo));
        click(row(list, 7, R.id.csl_photo));
        click(photos, R.id.tv_photo_delete);
        // The dialog counts p2 and p4, chosen at rows 3 and 7.
        assertEquals("确定删除2张照片吗？", ((TextView) photos.findViewById(R.id.tv_number_type)).getText().toString());
        click(photos, R.id.btn_dialog_cancel_cancel);
        // Cancel takes the dialog's views out of the window, so its text view is no longer found.
        assertNull(photos.findViewById(R.id.tv_number_type));
        assertTrue(p2.exists() && p4.exists());
        // A folded section opens again after the delete rebuilds the list.
        click(row(list, 4, R.id.rtl_title));
        click(photos, R.id.tv_photo_delete);
        // p3's section at row 4 was folded just before this confirm.
        click(photos, R.id.btn_dialog_cancel_sure);
        assertFalse(p2.exists() || p4.exists());
        // Emptied sections keep their headers: four headers plus p1 and p3 make 6 rows, with p3
        // now at row 4 and every row visible again.
        assertEquals(6, adapter.getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(i).itemView.getVisibility());
        }
        assertEquals(View.VISIBLE, photos.findViewById(R.id.rtl_toast).getVisibility());
        assertEquals("删除", delete.getText().toString());
        click(row(list, 4, R.id.csl_photo));
        click(photos, R.id.tv_photo_delete);
        // Only p3 is chosen now; this cancel leaves it on storage for the check on going back.
        assertEquals("确定删除1张照片吗？", ((TextView) photos.findViewById(R.id.tv_number_type)).getText().toString());
        click(photos, R.id.btn_dialog_cancel_cancel);

        // A long press previews the photo.
        row(list, 1, R.id.csl_photo).performLongClick();
        Intent preview = shadowOf(photos).getNextStartedActivity();
        // Row 1 is p1, the file holding real PNG data, so the preview has an image to load.
        assertEquals(p1.getPath(), preview.getStringExtra("path"));
        PhotoTempActivity temp = start(PhotoTempActivity.class, preview);
        ImageView image = temp.findViewById(R.id.iv_photo_temp);
        // The image is decoded off the main thread, so the test polls for the drawable.
        Screens.waitUntil(() -> image.getDrawable() != null);

        // Back hands the files left over to the QQ cleaner with result code 3.
        click(photos, R.id.iv_back);
        assertEquals(3, shadowOf(photos).getResultCode());
        // p2 and p4 were deleted, so only p1 and p3 remain, p1 first.
        assertEquals(Arrays.asList(p1.getPath(), p3.getPath()), Constant.photoList);
    }

    @Test
    public void sizesShowInStepsOf1000() {
        // Each unit step is 1000, and a value equal to a step stays in the lower unit: 1,000,000
        // bytes is 1000.00KB, not 1.00MB, and 1e9 bytes is 1000.00MB; above a step, 2.5e6 bytes is
        // 2.50MB and 1.5e9 bytes is 1.50GB.
        float[] bytes = {999_990f, 1_000_000f, 2_500_000f, 1_000_000_000f, 1_500_000_000f};
        String[] shown = {"999.99KB", "1000.00KB", "2.50MB", "1000.00MB", "1.50GB"};
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(shown[i], PhotoActivity.formatSize(bytes[i]));
            // All four formatters are held to the same table, so a change to one must be made to
            // all of them.
            assertEquals(shown[i], CommonUtil.turnSize(bytes[i]));
            assertEquals(shown[i], CommonUtil.turnSizeKB(bytes[i]));
            assertEquals(shown[i], VideoActivity.formatBytes(bytes[i]));
        }
        // DeleteActivity takes the freed size as the float extra "rubbishsize" and splits it into
        // a number view and a unit view.
        Intent freed = new Intent(RuntimeEnvironment.getApplication(), DeleteActivity.class).putExtra("rubbishsize", 2_500_000f);
        DeleteActivity done = Robolectric.buildActivity(DeleteActivity.class, freed).setup().get();
        assertEquals("2.50MB", done.tv_size.getText() + "" + done.tv_unit.getText());
        // The toast sentence carries the same formatted size.
        assertEquals("已清理2.50MB垃圾", done.tv_toast.getText().toString());
    }
}
