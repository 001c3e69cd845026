/*
 * Static helpers shared by the screen tests. put() lays out files with chosen sizes and ages on
 * external storage. click() taps past BaseActivity's double-tap guard and then drains the main
 * looper. waitUntil() polls for state that a background thread produces. row() and start() reach
 * list rows and follow started intents.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanupmasterexpressedition_android.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared steps of the cleaner and list-screen tests: files on storage, taps, home tiles, waits. */
public final class Screens {

    /** Writes a file of the given size under external storage, modified daysAgo days ago. */
    public static File put(String path, int bytes, int daysAgo) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing folders; if this fails, the write below throws and the test fails.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds that many zero bytes, so its length equals bytes exactly.
            out.write(new byte[bytes]);
        }
        // The long literal keeps the product from overflowing int: 400 days is 34,560,000,000 ms,
        // while int arithmetic would pass its limit of about 2.1e9 after 24 days.
        f.setLastModified(System.currentTimeMillis() - daysAgo * 86400000L);
        return f;
    }

    public static File put(String path, int bytes) throws Exception {
        return put(path, bytes, 0);
    }

    /** A tap, outside the 500 ms double-tap window. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        // Zeroing lastClickTime makes every tap look far from the one before, so quick taps in a
        // test are not dropped.
        BaseActivity.lastClickTime = 0;
        view.performClick();
        // Runs the work the click posted before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a tile of the home screen with storage granted and returns the intent it starts. */
    public static Intent fromHome(int tile) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        click(main, tile);
        // Returns the first intent the tile started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits up to 10 s for a background thread to bring the screen to the expected state. */
    public static void waitUntil(BooleanSupplier done) throws Exception {
        // 200 rounds of 50 ms make the 10 s limit; each round sleeps to give the background thread
        // time, then idles the main looper to run the UI updates it posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checks one last time, so a timeout fails the test instead of letting it go on.
        assertTrue(done.getAsBoolean());
    }

    /** A view inside the list row at the given position. */
    public static View row(RecyclerView list, int position, int id) {
        // Throws NullPointerException when the position has no laid-out view holder, for example
        // when it is off screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails early with both class names if the intent targets another screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
