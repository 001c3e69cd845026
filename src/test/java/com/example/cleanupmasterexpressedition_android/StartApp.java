/*
 * Runs the app's first start end to end. SplashActivity shows the first-run notice, its positive
 * button is pressed, and the permission request that follows is granted. After the delayed steps,
 * SplashActivity starts MainActivity. The main screen is then drawn with native graphics into
 * target/start-screen.png, relative to the working directory, and its path is printed. Nothing is
 * asserted beyond reaching MainActivity.
 */
package com.example.cleanupmasterexpressedition_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app as a new user meets it: the host launches SplashActivity, the user accepts the
 * first-run notice and grants the permissions, the stand-ins answer, and MainActivity opens.
 * Writes a PNG of the screen reached under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The notice is the latest dialog shown; accepting it leads to the permission request.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The user grants what the app asks for.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        // Grants at the application level so later permission checks pass too, then reports the
        // result to the activity.
        Shadows.shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Advances the looper clock 11 s so that work the splash posted with delays runs before
        // its next intent is read.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        View root = main.getWindow().getDecorView();
        // Setup has laid out the decor view, so its size is the screen's; the NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + main.getClass().getSimpleName() + ", screen: " + png.getAbsolutePath());
    }
}
