/*
 * Drives WeixinActivity under Robolectric on files that Screens.put writes below external storage.
 * The first test checks per-row sizes and totals after the scan and toggles a row. It cleans the
 * checked rows and follows the intent into DeleteActivity. It then round-trips a photo deletion
 * through PhotoActivity with result code 4 and moves on to QQActivity. The second test pins which
 * names and folders land in the static photoPaths, videoPaths and filePaths lists, and in what
 * order. The third checks that a finished screen's late scan adds no duplicate to filePaths.
 */
package com.example.cleanupmasterexpressedition_android.weixin;

import static com.example.cleanupmasterexpressedition_android.Screens.click;
import static com.example.cleanupmasterexpressedition_android.Screens.put;
import static com.example.cleanupmasterexpressedition_android.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.cleanupmasterexpressedition_android.DeleteActivity;
import com.example.cleanupmasterexpressedition_android.PhotoActivity;
import com.example.cleanupmasterexpressedition_android.Screens;
import com.example.cleanupmasterexpressedition_android.qq.QQActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The WeChat cleaner on files put under external storage. */
@RunWith(RobolectricTestRunner.class)
public class WeixinActivityTest {

    @Test
    public void scanChooseCleanPickPhotosAndGoOnToQq() throws Exception {
        // Six files of 1000 to 6000 bytes; the 6000-byte png under a 32-character account folder
        // counts as a photo together with the WeiXin jpg, giving 9.00KB.
        File log = put("tencent/MicroMsg/xlog/a.xlog", 1000);
        File mini = put("tencent/MicroMsg/wxacache/b.wxapkg", 2000);
        File photo = put("tencent/MicroMsg/WeiXin/c.jpg", 3000);
        put("tencent/MicroMsg/WeiXin/d.mp4", 4000);
        put("tencent/MicroMsg/Download/e.pdf", 5000);
        put("Android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcdef/image2/f.png", 6000);

        WeixinActivity wx = start(WeixinActivity.class, Screens.fromHome(R.id.view_weixin));
        Screens.waitUntil(() -> wx.rtl_can_clean.isShown());
        assertEquals("1.00KB", wx.weixin_rubbish.tvNumber.getText().toString());
        assertEquals("2.00KB", wx.weixin_small_program.tvNumber.getText().toString());
        assertEquals("9.00KB", wx.weixin_photo.tvNumber.getText().toString());
        assertEquals("4.00KB", wx.weixin_video.tvNumber.getText().toString());
        assertEquals("5.00KB", wx.weixin_file.tvNumber.getText().toString());
        // tv_two is the photo, video and file rows, 9+4+5 = 18KB; tv_number is all five rows,
        // 1+2+9+4+5 = 21, shown without a unit; the selection is the two checked rows, 1+2 = 3KB.
        assertEquals("18.00KB", wx.tv_two.getText().toString());
        assertEquals("21.00", wx.tv_number.getText().toString());
        assertEquals("已选择3.00KB", wx.tv_now_scanning.getText().toString());

        // Rows toggle once the scan is over.
        click(wx, R.id.weixin_rubbish);
        // Unchecking the 1KB garbage row drops the selection to 2KB; checking it again restores it
        // for the clean below.
        assertFalse(wx.weixin_rubbish.getChoose());
        assertEquals("已选择2.00KB", wx.tv_now_scanning.getText().toString());
        click(wx, R.id.weixin_rubbish);
        assertTrue(wx.weixin_rubbish.getChoose());

        click(wx, R.id.tv_clean_immediately);
        Intent deleted = shadowOf(wx).getNextStartedActivity();
        // Only the checked rows are cleaned: the 1000-byte xlog plus the 2000-byte wxapkg gives
        // 3000.
        assertEquals(3000f, deleted.getFloatExtra("rubbishsize", 0), 0);
        assertFalse(log.exists() || mini.exists());
        assertEquals(View.VISIBLE, wx.tv_clean_already.getVisibility());
        // Replaying the intent into DeleteActivity shows the same 3000 bytes, split into size and
        // unit, with the WeChat title.
        DeleteActivity done = start(DeleteActivity.class, deleted);
        assertEquals("3.00KB", done.tv_size.getText() + "" + done.tv_unit.getText());
        assertEquals("已清理3.00KB垃圾", done.tv_toast.getText().toString());
        assertEquals("微信专清", done.tv_delete_title.getText().toString());

        // The photo row opens the photo list; the photos left there come back with result code 4.
        click(wx, R.id.weixin_photo);
        Intent pick = shadowOf(wx).getNextStartedActivity();
        PhotoActivity photos = start(PhotoActivity.class, pick);
        // The item at position 1 holds c.jpg here; selecting it, deleting and confirming removes
        // that file from disk.
        click(Screens.row(photos.findViewById(R.id.recyclerview), 1, R.id.csl_photo));
        click(photos, R.id.tv_photo_delete);
        click(photos, R.id.btn_dialog_cancel_sure);
        assertFalse(photo.exists());
        photos.onBackPressed();
        assertEquals(4, shadowOf(photos).getResultCode());
        shadowOf(wx).receiveResult(pick, 4, shadowOf(photos).getResultIntent());
        // After the result comes back, the photo row loses the 3000 deleted bytes (9 to 6KB) and
        // tv_two goes from 18 to 15KB.
        assertEquals("6.00KB", wx.weixin_photo.tvNumber.getText().toString());
        assertEquals("15.00KB", wx.tv_two.getText().toString());

        // Going on to the QQ cleaner also finishes this screen.
        click(wx, R.id.rtl_button_inter_qq);
        assertEquals(QQActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wx.isFinishing());
    }

    @Test
    public void categoriesFollowNamesAndFolders() throws Exception {
        String weixin = "tencent/MicroMsg/WeiXin/";
        // Photos are only the extensionless _thumb file and the emoji gif under the 32-character
        // account folder; d.jpg in WeiXin/other and i.jpg under the account folder named short are
        // left out.
        File thumb = put(weixin + "a_thumb", 100);
        File voice = put(weixin + "b.amr", 100);
        put(weixin + "c.txt", 100);
        put(weixin + "other/d.jpg", 100);
        File zip = put("tencent/MicroMsg/Download/e.zip", 100);
        put("tencent/MicroMsg/Download/f.mp3", 100);
        String account = "Android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcdef/";
        File emoji = put(account + "emoji/g.gif", 100);
        File doc = put(account + "h.doc", 100);
        put("Android/data/com.tencent.mm/MicroMsg/short/image2/i.jpg", 100);

        WeixinActivity wx = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        Screens.waitUntil(() -> wx.rtl_can_clean.isShown());
        assertEquals(Arrays.asList(thumb.getPath(), emoji.getPath()), WeixinActivity.photoPaths);
        // The .amr file is the only video; c.txt and f.mp3 land in none of the three lists.
        assertEquals(Arrays.asList(voice.getPath()), WeixinActivity.videoPaths);
        // Order is part of the check: the account-folder doc comes before the Download zip.
        assertEquals(Arrays.asList(doc.getPath(), zip.getPath()), WeixinActivity.filePaths);
    }

    @Test
    public void aScreenLeftMidScanLeavesTheNextVisitAlone() throws Exception {
        File doc = put("tencent/MicroMsg/Download/e.pdf", 5000);
        WeixinActivity old = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        Screens.waitUntil(() -> old.rtl_can_clean.isShown());
        // finish leaves the old instance usable, so its scan can be replayed after the new visit's
        // own scan has run.
        old.finish();
        WeixinActivity wx = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        Screens.waitUntil(() -> wx.rtl_can_clean.isShown());

        // The first visit's scan thread, still walking Download while the new visit scans.
        old.scanFiles(doc.getParentFile().listFiles(), 4);
        // The shared static list still holds the pdf exactly once, so the stale scan with argument
        // 4 did not add a second copy.
        assertEquals(Arrays.asList(doc.getPath()), WeixinActivity.filePaths);
    }
}
