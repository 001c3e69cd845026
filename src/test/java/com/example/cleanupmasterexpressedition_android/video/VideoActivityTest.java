/*
 * Drives VideoActivity under Robolectric on files that Screens.put writes below the external
 * storage root. The first test scans, then cleans the two checked folders. It checks the
 * DeleteActivity intent, the deep_clean broadcast and the stored flag. It then round-trips through
 * PhotoActivity with result code 6 and moves on to FileCleanupActivity. The second test finishes
 * one screen, opens another, then replays the old screen's scan and checks that nothing from it
 * reaches the static videoPaths or the broadcasts; showAdState is static, so the After hook
 * restores it.
 */
package com.example.cleanupmasterexpressedition_android.video;

import static com.example.cleanupmasterexpressedition_android.Screens.click;
import static com.example.cleanupmasterexpressedition_android.Screens.put;
import static com.example.cleanupmasterexpressedition_android.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.DeleteActivity;
import com.example.cleanupmasterexpressedition_android.PhotoActivity;
import com.example.cleanupmasterexpressedition_android.Screens;
import com.example.cleanupmasterexpressedition_android.file.FileCleanupActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/** The short-video cleaner on folders and files put under external storage. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @After
    public void adsBackOn() {
        BFYMethod.showAdState = true;
    }

    @Test
    public void scanCleanPickVideosAndGoOnToFiles() throws Exception {
        // Only the aweme cache/video folder and the gifmaker logs folder are cleaned;
        // com.other.app logs must survive, and of the two camera clips only the 3000-byte one with
        // the long numeric suffix is counted as a video.
        put("Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4", 1000);
        put("Android/data/com.ss.android.ugc.aweme/cache/video/x/e.tmp", 500);
        put("Android/data/com.smile.gifmaker/logs/b.log", 1000);
        put("Android/data/com.other.app/logs/c.log", 1000);
        put("DCIM/Camera/VID_20240101_120000_0000000001.mp4", 3000);
        put("DCIM/Camera/VID_20240101_120000.mp4", 5000);
        put("Android/data/com.ss.android.ugc.aweme/files/d.dat", 1000);
        // Kept to check after cleaning that the matched folders themselves are gone, not just
        // their files.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.ss.android.ugc.aweme/cache/video");
        File logs = new File(Environment.getExternalStorageDirectory(), "Android/data/com.smile.gifmaker/logs");
        // Each matched folder counts the bytes of the files inside it, at every depth.
        float folders = 1000 + 1500;

        // With ads off the home tile opens the cleaner directly.
        BFYMethod.showAdState = false;
        // Starts from the intent Screens.fromHome gives for the video tile; the scan finishes
        // asynchronously, so waitUntil polls until the status label shows its ready text.
        VideoActivity video = start(VideoActivity.class, Screens.fromHome(R.id.view_video));
        Screens.waitUntil(() -> video.tv_type.getText().toString().equals("可清理"));
        // The two folder sizes go through the activity's own formatBytes, while the video row is a
        // literal: 3000 bytes shows as 3.00KB, so a KB is 1000 bytes here.
        assertEquals(VideoActivity.formatBytes(1000), video.video_rubbish.number.getText().toString());
        assertEquals(VideoActivity.formatBytes(1500), video.video_cache.number.getText().toString());
        assertEquals("3.00KB", video.video_file.number.getText().toString());
        // Both cleanable rows start checked, so pressing clean removes both folders.
        assertTrue(video.video_rubbish.getChoose() && video.video_cache.getChoose());

        // The broadcast count is taken before the click, so the one new broadcast can be singled
        // out by index.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        click(video, R.id.tv_clean_immediately);
        Intent deleted = shadowOf(video).getNextStartedActivity();
        assertEquals(DeleteActivity.class.getName(), deleted.getComponent().getClassName());
        // rubbishsize is the sum of both folders, 1000 + 1500 = 2500 bytes, including the 500-byte
        // file one level deeper in cache/video.
        assertEquals(folders, deleted.getFloatExtra("rubbishsize", 0), 0);
        assertFalse(cache.exists() || logs.exists());
        // After cleaning, totalSize falls to the 3000 bytes of the one counted video.
        assertEquals(3000f, video.totalSize, 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.other.app/logs/c.log").exists());
        assertTrue(PreferenceUtil.getBoolean("video_equal_0", false));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(broadcasts + 1, sent.size());
        assertEquals("deep_clean", sent.get(broadcasts).getAction());

        // The video row opens the photo list; the videos left there come back with result code 6.
        click(video, R.id.video_file);
        Intent pick = shadowOf(video).getNextStartedActivity();
        // The started intent is replayed into a real PhotoActivity; choosing all, deleting and
        // confirming empties the list before going back.
        PhotoActivity list = start(PhotoActivity.class, pick);
        click(list, R.id.tv_choose_all);
        click(list, R.id.tv_photo_delete);
        click(list, R.id.btn_dialog_cancel_sure);
        list.onBackPressed();
        assertEquals(6, shadowOf(list).getResultCode());
        // receiveResult hands that result back to the video screen, and the video row drops to
        // 0.00KB.
        shadowOf(video).receiveResult(pick, 6, shadowOf(list).getResultIntent());
        assertEquals("0.00KB", video.video_file.number.getText().toString());

        assertEquals(View.VISIBLE, video.rtl_button_inter_file.getVisibility());
        // Going on to the file cleaner also finishes this screen.
        click(video, R.id.rtl_button_inter_file);
        assertEquals(FileCleanupActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());
    }

    @Test
    public void aScreenLeftMidScanLeavesTheNextVisitAlone() throws Exception {
        File clip = put("DCIM/Camera/VID_20240101_120000_0000000001.mp4", 3000);
        VideoActivity old = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Screens.waitUntil(() -> old.tv_type.getText().toString().equals("可清理"));
        // finish only marks the old screen as finishing; the object stays usable, so the test can
        // call its scan method later.
        old.finish();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Screens.waitUntil(() -> video.tv_type.getText().toString().equals("可清理"));

        // The first visit's scan thread, still in the camera folder while the new visit scans.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        // Replays the old instance's scan of the camera folder with depth argument 2, then runs
        // pending main-looper tasks so that any results it posted would land before the checks.
        old.scanDirectory(clip.getParent(), 2);
        ShadowLooper.idleMainLooper();
        // No new broadcast and still a single path: the stale scan neither notifies nor adds a
        // second copy of the clip to the shared static list.
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertEquals(1, VideoActivity.videoPaths.size());
    }
}
