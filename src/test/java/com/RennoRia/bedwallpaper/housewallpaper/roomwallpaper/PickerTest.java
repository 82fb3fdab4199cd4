/*
 * Exercises WallpaperPickerActivity with native graphics, so decoded bitmaps carry real pixels to
 * compare. AsyncTask work is queued in decodes instead of run, which lets a test choose when, and
 * in which order, each decode finishes. start() builds the picker and drains the main looper
 * before any check. Results are read from the preview ImageView, the shadow WallpaperManager, the
 * public Downloads directory, the content resolver, started intents, the "newcomersrasesh"
 * preferences and the InterstitialAd "load"/"show" log lines.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker: browse, set wallpaper, save, share and interstitials.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /**
     * Opaque ARGB colours expected at the top-left pixel of the first wallpaper and the second one
     * (selection 1).
     */
    private static final int RED = 0xFFC62828;
    private static final int GREEN = 0xFF2E7D32;
    /**
     * Tasks handed to the AsyncTask executor, held in submission order until a test runs them.
     */
    private final List<Runnable> decodes = new ArrayList<>();
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
    private ActivityController<WallpaperPickerActivity> controller;
    private WallpaperPickerActivity picker;

    @Before
    public void setUp() {
        injection.interstitial = null;
        // Every submitted task is only recorded; nothing decodes until a test calls run().
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
    }

    private void start() {
        controller = Robolectric.buildActivity(WallpaperPickerActivity.class).setup();
        picker = controller.get();
        // Runs what setup posted to the main looper, such as the submission of the first decode.
        ShadowLooper.idleMainLooper();
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) picker.findViewById(R.id.vintage)).getDrawable()).getBitmap();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void browsingDecodesTheSelectedFullImageAndDropsAnEarlierDecode() {
        start();
        // The first decode is for the initial selection, which fills the preview with the red
        // image, 108 pixels wide.
        decodes.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(108, preview().getWidth());
        assertEquals(RED, preview().getPixel(0, 0));

        Gallery gallery = picker.findViewById(R.id.lake);
        // Selecting 2 and then 1 queues two more decodes; only the one for selection 1 may reach
        // the preview.
        gallery.setSelection(2);
        ShadowLooper.idleMainLooper();
        gallery.setSelection(1);
        ShadowLooper.idleMainLooper();
        // The decodes finish newest first, so an earlier one that was not cancelled would be shown last.
        for (int i = decodes.size() - 1; i >= 0; i--) {
            decodes.get(i).run();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(108, preview().getWidth());
        // Green at the corner proves the decode for selection 2, run last, did not replace the
        // current one.
        assertEquals(GREEN, preview().getPixel(0, 0));
    }

    @Test
    public void setWallpaperSetsTheChosenScreensCountsAndOpensKarnik() {
        // The "voyeurweb" text is copied to "riot" after each set, for karnik to show.
        prefs.edit().putString("voyeurweb", "Wallpaper set").apply();
        start();
        ((Gallery) picker.findViewById(R.id.lake)).setSelection(1);
        WallpaperManager wallpapers = WallpaperManager.getInstance(picker);
        // Each row pairs a dialog button with the screens it must set, for example exactly sets
        // only the lock screen.
        int[][] cases = {{R.id.twentieth, WallpaperManager.FLAG_SYSTEM}, {R.id.exactly, WallpaperManager.FLAG_LOCK},
                {R.id.acaryanandana, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK}};
        for (int i = 0; i < cases.length; i++) {
            // Clears the bitmaps from earlier rows so each row sees only its own sets.
            shadowOf(wallpapers).reset();
            picker.findViewById(R.id.acronyms).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(cases[i][0]).performClick();
            for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
                Bitmap set = shadowOf(wallpapers).getBitmap(flag);
                // A bitmap exists exactly for the flags in the row's mask; for exactly,
                // FLAG_SYSTEM must stay null.
                assertEquals((cases[i][1] & flag) != 0, set != null);
                if (set != null) {
                    assertEquals(GREEN, set.getPixel(0, 0));
                }
            }
            // Both counters rise by one per set, reaching 3 after the three rows.
            assertEquals(i + 1, prefs.getLong("descriptor", 0));
            assertEquals(i + 1, prefs.getLong("stephanie", 0));
            assertEquals("Wallpaper set", prefs.getString("riot", ""));
            assertEquals(karnik.class.getName(), nextStarted().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }

        picker.findViewById(R.id.acronyms).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // narasimha closes the dialog without setting anything, so no karnik starts and the
        // counter stays at 3.
        dialog.findViewById(R.id.narasimha).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertEquals(3, prefs.getLong("descriptor", 0));
    }

    @Test
    public void saveWritesTheJpegToDownloadsOnlyWithPermission() throws Exception {
        // "separation" with its space removed, "expasy" and the resource name form the file name,
        // "privileges" prefixes the message, and "canoe" is the JPEG quality, 40, matched below.
        prefs.edit().putString("separation", "My App").putString("expasy", "_").putString("privileges", "Saved ")
                .putString("canoe", "40").apply();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "MyApp_wallpaper_1.jpg");
        start();

        picker.findViewById(R.id.humidity).performClick();
        Intent request = nextStarted();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // Drops the start requests queued so far so that the check after the denial sees only what
        // the denial caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertFalse(saved.exists());
        assertNull(nextStarted());

        // With permission already granted, save writes at once without going through
        // DexterActivity.
        grantStorage();
        picker.findViewById(R.id.humidity).performClick();
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        BitmapFactory.decodeResource(picker.getResources(), R.drawable.wallpaper_1)
                .compress(Bitmap.CompressFormat.JPEG, 40, expected);
        // Byte for byte the same as encoding wallpaper_1 at quality 40, so the file holds the full
        // image at the configured quality.
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved MyApp_wallpaper_1.jpg", prefs.getString("riot", ""));
        assertEquals(karnik.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareStoresTheJpegInMediaStoreAndSendsItsUri() {
        // The row the shadow resolver returns for the first insert; an output stream registered on
        // it captures what the picker writes.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        grantStorage();
        start();
        shadowOf(picker.getContentResolver()).registerOutputStream(row, stored);

        picker.findViewById(R.id.integral).performClick();
        assertEquals("image/jpeg", shadowOf(picker.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(stored.size() > 0);
        // FF D8 is the JPEG start-of-image marker, so the stream holds JPEG data.
        assertEquals((byte) 0xFF, stored.toByteArray()[0]);
        assertEquals((byte) 0xD8, stored.toByteArray()[1]);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private int logged(String message) {
        // Counts the InterstitialAd log lines equal to message, e.g. "load unit/111".
        return (int) ShadowLog.getLogsForTag("InterstitialAd").stream().filter(item -> item.msg.equals(message)).count();
    }

    private void viewThumbnails(int count) {
        Gallery gallery = picker.findViewById(R.id.lake);
        for (int i = 0; i < count; i++) {
            // Each getView call counts as one thumbnail shown and raises picker.viewCount.
            gallery.getAdapter().getView(0, null, gallery);
        }
    }

    @Test
    public void interstitialsLoadAtStartShowAfterThumbnailViewsAndPreloadOnReturn() {
        // The ad unit id is "spikes" plus page11 from the "metallica" JSON, so start logs "load
        // unit/111" once.
        prefs.edit().putString("metallica", "{\"page11\":\"111\"}").putString("spikes", "unit/").apply();
        start();
        assertEquals(1, logged("load unit/111"));

        // Zeroed so the getView calls made while laying out the gallery do not count.
        picker.viewCount = 0;
        viewThumbnails(32);
        assertEquals(0, logged("show unit/111"));
        // The 33rd view shows the kept ad, and showInterstitial starts the next load at once,
        // hence two loads.
        viewThumbnails(1);
        assertEquals(1, logged("show unit/111"));
        assertEquals(2, logged("load unit/111"));
        // After a show, the next one comes on the 26th further view rather than the 33rd.
        viewThumbnails(25);
        assertEquals(1, logged("show unit/111"));
        viewThumbnails(1);
        assertEquals(2, logged("show unit/111"));
    }

    @Test
    public void noInterstitialWithTheShippedSettingsUntilUnitsAreSetAndThePickerComesBack() {
        // With the shipped settings no unit is set, so no ad unit id can be built and nothing
        // loads or shows, even after 33 views.
        prefs.edit().putString("spikes", "unit/").apply();
        start();
        picker.viewCount = 0;
        viewThumbnails(33);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        prefs.edit().putString("metallica", "{\"page11\":\"111\"}").apply();
        // Resuming reads the preferences again and preloads with the unit now set.
        controller.pause().resume();
        assertEquals(1, logged("load unit/111"));
    }
}
