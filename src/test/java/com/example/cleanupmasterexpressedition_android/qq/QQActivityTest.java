/*
 * Robolectric tests for QQActivity. Files are put under the folders it scans, and the screen is
 * opened from the home tile and left to scan until the clean panel shows. The tests then check the
 * rows, totals, choice and clean. The file row's results come back through receiveResult. A
 * separate test calls the cache-path rule directly, and the last one checks that a finished
 * screen's scan and wave animation leave a new visit alone.
 */
package com.example.cleanupmasterexpressedition_android.qq;

import static com.example.cleanupmasterexpressedition_android.Screens.click;
import static com.example.cleanupmasterexpressedition_android.Screens.put;
import static com.example.cleanupmasterexpressedition_android.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import com.example.cleanupmasterexpressedition_android.DeleteActivity;
import com.example.cleanupmasterexpressedition_android.FileActivity;
import com.example.cleanupmasterexpressedition_android.Screens;
import com.example.cleanupmasterexpressedition_android.fragment.HomeFragment;
import com.example.cleanupmasterexpressedition_android.video.VideoActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The QQ cleaner on files put under external storage. */
@RunWith(RobolectricTestRunner.class)
public class QQActivityTest {

    @Test
    public void scanCleanPickFilesAndGoOnToVideo() throws Exception {
        // The only file in a listed cache folder; 1000 bytes shows as "1.00KB" on the rubbish row.
        File rubbish = put("Android/data/com.tencent.mobileqq/qzone/zip_cache/a.dat", 1000);
        // This lies under files/ but in no listed cache folder, so it is neither counted as
        // rubbish nor deleted.
        File kept = put("Android/data/com.tencent.mobileqq/files/keep.dat", 500);
        put("tencent/QQ_Images/b.jpg", 2000);
        put("Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo/c.mp4", 3000);
        File doc = put("tencent/QQfile_recv/d.docx", 4000);

        QQActivity qq = start(QQActivity.class, Screens.fromHome(R.id.view_qq));
        Screens.waitUntil(() -> qq.rtl_can_clean.isShown());
        assertEquals("1.00KB", qq.qq_rubbish.tvNumber.getText().toString());
        assertTrue(qq.qq_rubbish.getChoose());
        assertEquals("2.00KB", qq.qq_photo.tvNumber.getText().toString());
        assertEquals("3.00KB", qq.qq_video.tvNumber.getText().toString());
        assertEquals("4.00KB", qq.qq_file.tvNumber.getText().toString());
        // The headline adds the photo, video and file rows, 2000 + 3000 + 4000 = 9000 bytes;
        // rubbish is left out.
        assertEquals("9.00KB", qq.tv_two.getText().toString());
        // Only the rubbish row starts chosen, so the chosen amount is its 1000 bytes.
        assertEquals("已选择1.00KB", qq.tv_now_scanning.getText().toString());

        // A tap unchooses the row and the chosen amount drops to zero; the second tap chooses it
        // again before cleaning.
        click(qq, R.id.qq_rubbish);
        assertEquals("已选择0.00KB", qq.tv_now_scanning.getText().toString());
        click(qq, R.id.qq_rubbish);
        click(qq, R.id.tv_clean_immediately);
        Intent deleted = shadowOf(qq).getNextStartedActivity();
        assertEquals(DeleteActivity.class.getName(), deleted.getComponent().getClassName());
        // rubbishsize is passed in bytes, not kilobytes.
        assertEquals(1000f, deleted.getFloatExtra("rubbishsize", 0), 0);
        assertFalse(rubbish.exists());
        assertTrue(kept.exists());
        assertEquals(View.VISIBLE, qq.rtl_button_inter_video.getVisibility());

        // The file row opens the file list; what is left there comes back with result code 3.
        click(qq, R.id.qq_file);
        Intent pick = shadowOf(qq).getNextStartedActivity();
        // The list intent from QQActivity starts a real FileActivity, so the pick and delete run
        // on the list screen itself.
        FileActivity files = start(FileActivity.class, pick);
        click(files, R.id.tv_choose_all);
        click(files, R.id.tv_photo_delete);
        click(files, R.id.btn_dialog_cancel_sure);
        assertFalse(doc.exists());
        click(files, R.id.iv_back);
        assertEquals(3, shadowOf(files).getResultCode());
        // FileActivity's own result intent is fed back to show what the list leaves.
        shadowOf(qq).receiveResult(pick, 3, shadowOf(files).getResultIntent());
        assertEquals("0.00KB", qq.qq_file.tvNumber.getText().toString());
        // With the 4000-byte document gone, 2000 + 3000 = 5000 bytes: "5.00KB" in tv_two and
        // "5.00" in tv_number.
        assertEquals("5.00KB", qq.tv_two.getText().toString());
        assertEquals("5.00", qq.tv_number.getText().toString());

        // With ads on, the video cleaner waits for a running task countdown.
        HomeFragment.setCountdown(-1);
        click(qq, R.id.rtl_button_inter_video);
        // With a countdown of -1, nothing is started and the screen stays open.
        assertNull(shadowOf(qq).getNextStartedActivity());
        assertFalse(qq.isFinishing());
        HomeFragment.setCountdown(3600);
        click(qq, R.id.rtl_button_inter_video);
        assertEquals(VideoActivity.class.getName(), shadowOf(qq).getNextStartedActivity().getComponent().getClassName());
        assertTrue(qq.isFinishing());
    }

    @Test
    public void rubbishIsOnlyTheListedCacheFolders() {
        // Built without the home intent; isCleanablePath is called directly and needs no scan.
        QQActivity qq = Robolectric.buildActivity(QQActivity.class).setup().get();
        // The prefix is not the real storage root; only the part after the package folder decides.
        String data = "/storage/Android/data/com.tencent.mobileqq/";
        assertTrue(qq.isCleanablePath(data + "qzone/zip_cache/a"));
        assertTrue(qq.isCleanablePath(data + "files/tbslog/b.log"));
        assertTrue(qq.isCleanablePath(data + "tencent/thumb/c.jpg"));
        assertFalse(qq.isCleanablePath(data + "files/d.dat"));
        // Matching is case sensitive: "QZONE" does not match "qzone".
        assertFalse(qq.isCleanablePath(data + "QZONE/zip_cache/e"));
        // QQ_Images files count as photos in the scan, but they are not rubbish.
        assertFalse(qq.isCleanablePath("/storage/tencent/QQ_Images/f.jpg"));
    }

    @Test
    public void aScreenLeftMidScanLeavesTheNextVisitAlone() throws Exception {
        File doc = put("tencent/QQfile_recv/d.docx", 4000);
        ActivityController<QQActivity> first = Robolectric.buildActivity(QQActivity.class).setup();
        QQActivity old = first.get();
        Screens.waitUntil(() -> old.rtl_can_clean.isShown());
        // The old screen is finished, and its scan results stay in the static lists.
        old.finish();
        QQActivity qq = Robolectric.buildActivity(QQActivity.class).setup().get();
        Screens.waitUntil(() -> qq.rtl_can_clean.isShown());

        // The first visit's scan thread, still in the file folder while the new visit scans.
        PreferenceUtil.put("scan_finish", false);
        // A late scan from the old screen over the document folder must not mark the new scan
        // finished or add the document to documentFiles a second time.
        old.scanPath(doc.getParent(), 4);
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceUtil.getBoolean("scan_finish", false));
        // Still one entry: d.docx from the new visit.
        assertEquals(1, QQActivity.documentFiles.size());

        // A wave started again stops the one before; gone from its window, the wave stops.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        old.waveView.startWave();
        ValueAnimator wave = old.waveView.animator;
        old.waveView.startWave();
        // The second startWave stopped the animator the first one started.
        assertFalse(wave.isRunning());
        first.destroy();
        // Destroying the old screen stops the animator that is current when it goes.
        assertFalse(old.waveView.animator.isRunning());
    }
}
