/*
 * Drives the WeChat cleaner's file list end to end. It places four download files of different
 * sizes and ages, opens WeixinActivity, taps its file row and starts FileActivity from the intent
 * that row produced. The test then folds and opens sections, chooses files singly, by section and
 * all at once, opens one file, and deletes through the confirm dialog. The delete label, the
 * choose-all colour, the adapter's title/file rows and the result code on back are all read from
 * the same FileActivity instance, so the steps must run in this order.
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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanupmasterexpressedition_android.adapter.FileAdapter;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.weixin.WeixinActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The file list opened from the WeChat cleaner's file row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class FileActivityTest {

    @Test
    public void sectionsFoldChooseOpenDeleteAndReturn() throws Exception {
        File f1 = put("tencent/MicroMsg/Download/a.pdf", 1000, 0);
        File f2 = put("tencent/MicroMsg/Download/b.docx", 2000, 20);
        File f3 = put("tencent/MicroMsg/Download/c.xls", 3000, 100);
        File f4 = put("tencent/MicroMsg/Download/d.txt", 4000, 400);
        WeixinActivity wx = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        // The file row is tapped only after the scan has finished and shown its clean button.
        Screens.waitUntil(() -> wx.rtl_can_clean.isShown());
        click(wx, R.id.weixin_file);
        FileActivity files = start(FileActivity.class, shadowOf(wx).getNextStartedActivity());
        RecyclerView list = files.findViewById(R.id.recyclerview_file);
        TextView delete = files.findViewById(R.id.tv_photo_delete);

        FileAdapter adapter = (FileAdapter) list.getAdapter();
        // One file lands in each of the four age sections, so the adapter holds 4 titles plus 4
        // files. Even positions are titles, and position i belongs to section i / 2 + 1, so
        // position 5 is section 3.
        assertEquals(8, adapter.getItemCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(i / 2 + 1, adapter.items.get(i).getType());
            assertEquals(i % 2 == 0, adapter.items.get(i).isTitle());
        }
        assertEquals("一个月内", ((TextView) row(list, 2, R.id.tv_time)).getText().toString());
        assertEquals("c.xls", ((TextView) row(list, 5, R.id.tv_name)).getText().toString());
        // 3000 bytes shows as 3.00KB, so the size text divides by 1000, not 1024.
        assertEquals("3.00KB", ((TextView) row(list, 5, R.id.tv_size)).getText().toString());

        // A section title toggles its file rows between GONE and VISIBLE.
        click(row(list, 0, R.id.rtl_title));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.getVisibility());
        click(row(list, 0, R.id.rtl_title));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.getVisibility());

        click(row(list, 3, R.id.iv_choose));
        // Choosing b.docx (2000 bytes) puts 2.00KB in the label. Choosing all of section 3 then
        // adds c.xls, giving 2 + 3 = 5.00KB.
        assertEquals("删除(2.00KB)", delete.getText().toString());
        click(row(list, 4, R.id.iv_choose_list_all));
        assertEquals("删除(5.00KB)", delete.getText().toString());

        // Tapping a file opens it in a viewer through the FileProvider.
        click(row(list, 1, R.id.rtl_file));
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The content URI carries the file's path under external storage, and the read-grant flag
        // lets the viewer open it.
        assertEquals("content://com.mf7.yci3g.oxas.TTFileProvider/external/tencent/MicroMsg/Download/a.pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Choosing the last two files one by one chooses all; choose all then clears and chooses again.
        click(row(list, 1, R.id.iv_choose));
        click(row(list, 7, R.id.iv_choose));
        TextView all = files.findViewById(R.id.tv_choose_all);
        // With all four files chosen one way or another, the choose-all text takes the highlight
        // colour. A tap clears every choice and leaves the bare label, and the next tap chooses
        // all: 1 + 2 + 3 + 4 = 10.00KB.
        assertEquals(files.getColor(R.color.color_237eff_100), all.getCurrentTextColor());
        click(all);
        assertEquals("删除", delete.getText().toString());
        click(all);
        assertEquals("删除(10.00KB)", delete.getText().toString());
        // A folded section opens again after the delete rebuilds the list.
        click(row(list, 0, R.id.rtl_title));
        click(files, R.id.tv_photo_delete);
        // The dialog counts the four chosen files. Confirming removes them from disk, leaving only
        // the four section titles, and all of them are shown even though section 1 was folded
        // before the delete.
        assertEquals("确定删除4个文件吗？", ((TextView) files.findViewById(R.id.tv_number_type)).getText().toString());
        click(files, R.id.btn_dialog_cancel_sure);
        assertFalse(f1.exists() || f2.exists() || f3.exists() || f4.exists());
        assertEquals(4, adapter.getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(i).itemView.getVisibility());
        }
        click(files, R.id.tv_photo_delete);
        // With nothing chosen, the delete button opens no dialog.
        assertNull(files.findViewById(R.id.tv_number_type));
        // Choose all starts over after the delete: the next tap chooses again.
        click(all);
        assertEquals(files.getColor(R.color.color_237eff_100), all.getCurrentTextColor());
        files.onBackPressed();
        // Going back reports result code 4 to the caller and leaves Constant.photoList empty.
        assertEquals(4, shadowOf(files).getResultCode());
        assertTrue(Constant.photoList.isEmpty());
    }

    @Test
    public void filesFallIntoSectionsByAge() {
        // Boundaries traced through getTimeType: up to 7 days old (and a future date) is section
        // 1; 8 to 30 days is 2; 31 to 183 days is 3; 184 days and older is 4.
        int[] daysAgo = {-1, 0, 7, 8, 30, 31, 183, 184, 400};
        int[] section = {1, 1, 1, 2, 2, 3, 3, 4, 4};
        for (int i = 0; i < daysAgo.length; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -daysAgo[i]);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            assertEquals(date, section[i], CommonUtil.getTimeType(date));
        }
    }
}
