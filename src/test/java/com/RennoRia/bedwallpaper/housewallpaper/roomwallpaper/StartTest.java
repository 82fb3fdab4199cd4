/*
 * Starts the app as the launcher does and checks the first screen. The launcher activity is found
 * through the package manager, built, and its decodes are released before checking the shipped
 * setting "canoe", one MobileAds initialisation, one banner request, three gallery entries and a
 * preview 108 pixels wide. Afterwards the view tree is printed and the decor view is drawn to
 * target/screenshots/picker.png.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, prints the picker's views and writes
 * target/screenshots/picker.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherOpensThePicker() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // The first activity that answers the launcher intent for this package; it is loaded by
        // name, so no class is named here.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // Decodes wait in the paused executor until runAll, which lets the preview be filled
        // before it is measured.
        PausedExecutorService decoder = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(decoder);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        decoder.runAll();
        ShadowLooper.idleMainLooper();

        // "90" comes from the shipped settings, written at start because no value was set before.
        assertEquals("90", activity.getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE).getString("canoe", ""));
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        assertEquals("loadAd", ShadowLog.getLogsForTag("AdView").get(0).msg);
        assertEquals(3, ((Gallery) activity.findViewById(R.id.lake)).getCount());
        assertEquals(108, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.vintage)).getDrawable()).getIntrinsicWidth());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Native graphics mode makes drawing the decor view produce real pixels for the PNG.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/picker.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints one line per view: resource entry name (empty when there is no id), class, "(hidden)"
     * when not visible, and quoted text for a TextView; children are indented two more spaces.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
