/*
 * Robolectric tests that run the clean screens end to end on a fake external storage. They write
 * files of known size, start the clean from Home or build the scan screen directly, and poll until
 * it finishes. They then check which files are gone, the stored preferences and the percentage
 * cleaned. StatFs is stubbed so that sizes turn into whole percentages, and a count of open file
 * descriptors checks that the empty-file check closes what it opens.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.Predicate;

/** One-tap clean and the first deep clean: walk storage, delete what the rules match, store the size. */
@RunWith(RobolectricTestRunner.class)
public class CleaningTest {

    /**
     * Robolectric's external storage folder, shared by the written files and the StatFs stub.
     */
    private File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // 100 blocks of 4096 bytes, so every 4096 bytes freed is 1%.
        ShadowStatFs.registerStats(root.getPath(), 100, 50, 50);
        // Granted up front, so permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Static, so it is reset here; otherwise one test's total would carry into the next.
        ScanningTwoActivity.totalCleanSize = 0;
    }

    /**
     * Writes size bytes, all equal to fill, under root, creating folders as needed. The same size
     * and fill give identical content and so the same MD5.
     */
    private File file(String path, int size, int fill) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** Taps the clean button on Home and builds the screen it starts. */
    private Activity startCleanFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-thread work so the home fragment's view exists before the tap.
        ShadowLooper.idleMainLooper();
        // Reset so the tap is not taken as a repeat of an earlier click.
        BaseActivity.lastClickTime = 0;
        main.homeFragment.getView().findViewById(R.id.tv_cleanup).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Builds whichever screen the tap chose, with its intent, so the test follows the app's
        // own choice between the two scans.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Files the check leaves open after reading one file fifty times, as a scan of fifty documents. */
    private static int leftOpen(Predicate<File> isEmpty, File doc) {
        // Counts this process's open descriptors in /proc/self/fd before and after; each
        // descriptor the check leaves open adds one.
        int before = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            isEmpty.test(doc);
        }
        return new File("/proc/self/fd").list().length - before;
    }

    private static Intent waitForFinish(Activity scanning) throws InterruptedException {
        // Up to 200 rounds of 50 ms, ten seconds in all. Idling the looper lets results posted
        // from the scan thread run.
        for (int i = 0; i < 200 && !scanning.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(scanning.isFinishing());
        return shadowOf(scanning).getNextStartedActivity();
    }

    @Test
    public void oneTapCleanDeletesCachesEmptyAndDuplicateDocuments() throws Exception {
        // 10 blocks here, plus 1 for the QQ cache file, 2 for the text files and 1 for the removed
        // copy, give 14 × 4096 bytes, which is 14% of the stubbed storage.
        File xlog = file("tencent/MicroMsg/xlog/a.xlog", 10 * 4096, 1);
        File qqCache = file("Android/data/com.tencent.mobileqq/qzone/zip_cache/b.dat", 4096, 2);
        File empty = file("Documents/empty.txt", 0, 0);
        File first = file("Documents/a.pdf", 4096, 3);
        File second = file("Download/a-copy.pdf", 4096, 3);
        File unique = file("Documents/keep.doc", 100, 4);
        // Two equal text files in a cache folder count once each.
        file("tencent/MicroMsg/xlog/1.txt", 4096, 5);
        file("tencent/MicroMsg/xlog/2.txt", 4096, 5);
        // A deep clean already ran today, so the clean button runs the one-tap clean.
        PreferenceUtil.put("todey", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        Activity scanning = startCleanFromHome();
        assertTrue(scanning instanceof ScanningActivity);
        Intent next = waitForFinish(scanning);

        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(xlog.exists() || qqCache.exists() || empty.exists());
        // Same content, so exactly one of the two is deleted; which one is not fixed.
        assertTrue(first.exists() ^ second.exists());
        assertTrue(unique.exists());
        assertEquals(14, PreferenceUtil.getInt("clean_size", 0));
        assertEquals(14, ScanningTwoActivity.totalCleanSize);
        assertFalse(PreferenceUtil.getBoolean("first_clean_finish", true));
        assertTrue(PreferenceUtil.getBoolean("clean_all", false));
    }

    @Test
    public void firstDeepCleanTakesChatCachesOnlyAndLaterOnesWalkEverything() throws Exception {
        File qqThumb = file("Android/data/com.tencent.mobileqq/tencent/thumb/t.jpg", 4096, 1);
        File qqOther = file("Android/data/com.tencent.mobileqq/files/keep.jpg", 100, 2);
        File wxIcon = file("tencent/MicroMsg/vusericon/v.png", 9 * 4096, 3);
        File empty = file("Documents/empty.txt", 0, 0);

        // No date for today is stored in this test, so the button starts the deep clean.
        Activity scanning = startCleanFromHome();
        assertTrue(scanning instanceof ScanningTwoActivity);
        Intent next = waitForFinish(scanning);

        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        // The thumb (1 block) and the user icon (9 blocks) make the 10% below; the other QQ file
        // and the empty document are left alone by the first deep clean.
        assertFalse(qqThumb.exists() || wxIcon.exists());
        assertTrue(qqOther.exists() && empty.exists());
        assertEquals(10, PreferenceUtil.getInt("clean_size", 0));
        assertEquals(10, PreferenceUtil.getInt("clean_size_two", 0));
        assertEquals(10, ScanningTwoActivity.totalCleanSize);
        assertTrue(PreferenceUtil.getBoolean("first_clean_finish", false));
        assertFalse(PreferenceUtil.getBoolean("first_into_scan", true));

        // The next deep clean walks all of storage with the document rules.
        PreferenceUtil.put("isInScanning", true);
        // Built without an intent, as a later run of the deep clean.
        ScanningTwoActivity again = Robolectric.buildActivity(ScanningTwoActivity.class).setup().get();
        assertEquals(again.getString(R.string.deep_clean), again.scan_title.getText().toString());
        waitForFinish(again);
        assertFalse(empty.exists());
        assertTrue(qqOther.exists());
        assertFalse(PreferenceUtil.getBoolean("first_clean_finish", true));
        // The three-argument assertEquals compares as doubles within 5, so a few descriptors
        // opened by the runtime do not fail the test.
        assertEquals(0, leftOpen(again::isEmptyFile, qqOther), 5);
    }

    @Test
    public void closingTheScreenStopsTheCleanAndDuplicatesNeedEqualContent() throws Exception {
        // With the flag cleared (as closing leaves it), a walk stops at once and its result is dropped.
        File xlog = file("tencent/MicroMsg/xlog/a.xlog", 4096, 1);
        // isInScanning is not set before building, so the walk starts with the flag cleared.
        ActivityController<ScanningActivity> closed = Robolectric.buildActivity(ScanningActivity.class).setup();
        // Waits up to ten seconds for the walk thread to end, then idles the looper so that any
        // posted result would run.
        closed.get().scanThread.join(10000);
        ShadowLooper.idleMainLooper();
        assertTrue(xlog.exists());
        assertFalse(closed.get().isFinishing());
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
        // Closing the screen clears the flag a running walk and its result wait on.
        PreferenceUtil.put("isInScanning", true);
        BaseActivity.lastClickTime = 0;
        closed.get().findViewById(R.id.iv_close).performClick();
        assertTrue(closed.get().isFinishing());
        // Drives the rest of the lifecycle so the cleanup at destroy time runs.
        closed.pause().stop().destroy();
        assertFalse(PreferenceUtil.getBoolean("isInScanning", true));
        ScanningActivity rules = closed.get();
        for (AnimatorSet orbit : new AnimatorSet[]{rules.round1AnimatorSet, rules.round2AnimatorSet,
                rules.round3AnimatorSet, rules.round4AnimatorSet, rules.round5AnimatorSet}) {
            assertFalse(orbit.isStarted());
        }
        assertEquals(0, leftOpen(rules::isEmptyFile, xlog), 5);

        rules.md5List.clear();
        assertFalse(rules.isDuplicateFile(file("x/one.txt", 10, 7)));
        // Same size as one.txt but different bytes, so it is not a duplicate.
        assertFalse(rules.isDuplicateFile(file("x/other.txt", 10, 8)));
        // Same bytes as one.txt under another folder and name, so it is a duplicate: content alone
        // decides.
        assertTrue(rules.isDuplicateFile(file("y/one-again.txt", 10, 7)));
    }
}
