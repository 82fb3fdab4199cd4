/*
 * Drives the prompt screen karnik through the real picker. Each open() builds a picker, sets a
 * wallpaper from its dialog and starts karnik from the intent the picker fired, so the picker's
 * "set_or_save_count" goes up by one on every call. Tests steer the prompt by writing the
 * "newcomersrasesh" preferences before open(): "jesus" marks a share as done, and the count's
 * parity picks the developer page or the links screen. Results are read from started intents, view
 * text and visibility, the "departure" preference, and the "load"/"show" log lines that
 * InterstitialAd writes.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The prompt screen karnik, opened by the picker's set wallpaper, and the links screen maurice it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class KarnikTest {
    /**
     * The file the app reads its labels, counters and ad units from; Robolectric starts each test
     * with a fresh application, so the first open() here sees a count of 0 and leaves it at 1.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
    private ActivityController<karnik> controller;
    private karnik prompt;

    @Before
    public void setUp() {
        // The kept interstitial is static and outlives a test, and loadInterstitial returns early
        // while one is kept, so a leftover ad would hide the "load" log lines that later tests
        // count.
        injection.interstitial = null;
        // The picker's preview decodes play no part here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Labels the prompt shows, for example "junction" appears as "Share" in kitchens before
        // any share and "occult"/"expo" replace it afterwards.
        prefs.edit().putString("image", "Rate us").putString("voyeurweb", "Wallpaper set")
                .putString("unusual", "Later").putString("marion", "Go").putString("junction", "Share")
                .putString("expo", "More from us").putString("occult", "Our apps").apply();
    }

    /** Sets a wallpaper in a new picker and opens the karnik it starts. */
    private void open() {
        // setup() takes the picker through create, start and resume; clicking acronyms opens the
        // set dialog, and twentieth sets only the home screen, which also bumps the counter.
        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class).setup().get();
        picker.findViewById(R.id.acronyms).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.twentieth).performClick();
        // karnik is built from the very intent the picker started, so anything the picker put in
        // it reaches the screen under test.
        controller = Robolectric.buildActivity(karnik.class, nextStarted()).setup();
        prompt = controller.get();
    }

    /**
     * Pops the oldest start request that has not been read yet, or null when none is left; each
     * call consumes one.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) prompt.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return prompt.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Registers a store activity for VIEW intents with the market scheme; without it nothing
     * resolves such links and the code under test falls back to the https page, as the first half
     * of the share test expects.
     */
    private void storeAppHandlesMarketLinks() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    @Test
    public void promptIsShareUntilASharedThenUrlOnOddAndLinksOnEvenCounts() {
        // Count 1 with no share yet gives the share prompt: boarding shown and the Later button
        // narun hidden.
        open();
        assertEquals(1, prefs.getLong("set_or_save_count", 0));
        assertTrue(shown(R.id.boarding));
        assertFalse(shown(R.id.narun));
        assertEquals("Share", text(R.id.kitchens));
        assertEquals("Rate us", text(R.id.lori));
        assertEquals("Wallpaper set", text(R.id.hero));
        assertEquals("Later", text(R.id.narun));
        assertEquals("Go", text(R.id.redundant));

        prefs.edit().putLong("jesus", 1).apply();
        // Share now done and count 2 (even) gives the links wording "Our apps", and narun becomes
        // visible; the next open makes the count 3 (odd) and "More from us".
        open();
        assertEquals("Our apps", text(R.id.kitchens));
        assertFalse(shown(R.id.boarding));
        assertTrue(shown(R.id.narun));
        open();
        assertEquals(3, prefs.getLong("set_or_save_count", 0));
        assertEquals("More from us", text(R.id.kitchens));
    }

    @Test
    public void shareAsksForAReviewFallsBackToTheStoreAndSwitchesToBack() {
        open();
        prompt.findViewById(R.id.redundant).performClick();
        // Runs work the click posted to the main looper, so the preferences and start requests
        // below are already in place.
        ShadowLooper.idleMainLooper();
        assertEquals("away", prefs.getString("departure", ""));
        assertEquals(1, prefs.getLong("jesus", 0));
        // No market handler is registered yet, so the only start request is the https details page
        // for this app, with no component set.
        Intent web = nextStarted();
        assertEquals("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID, web.getDataString());
        assertNull(web.getComponent());
        assertNull(nextStarted());
        assertTrue(shown(R.id.narun));
        assertEquals("BACK", text(R.id.narun));
        // The Later button is restyled as BACK with the viewpoint drawable, while every other
        // action is hidden.
        assertEquals(R.drawable.viewpoint, shadowOf(prompt.findViewById(R.id.narun).getBackground()).getCreatedFromResId());
        assertFalse(shown(R.id.boarding));
        assertFalse(shown(R.id.kitchens));
        assertFalse(shown(R.id.redundant));
        prompt.findViewById(R.id.narun).performClick();
        assertTrue(prompt.isFinishing());

        storeAppHandlesMarketLinks();
        // Share is reset so the next open shows the share prompt again; with the store registered,
        // Go now targets the store app in a new task.
        prefs.edit().putLong("jesus", 0).apply();
        open();
        prompt.findViewById(R.id.redundant).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = nextStarted();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(nextStarted());
    }

    @Test
    public void urlPromptOpensTheDeveloperPageAndFinishesOnReturn() {
        // Count 2 becomes 3 on open, an odd count, so Go opens the developer page; an all-digit
        // "sohil" such as "123" uses the dev?id= path.
        prefs.edit().putLong("jesus", 1).putLong("set_or_save_count", 2).putString("sohil", "123").apply();
        open();
        prompt.findViewById(R.id.redundant).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=123", nextStarted().getDataString());
        assertEquals("away", prefs.getString("departure", ""));
        // With "departure" at "away", coming back to the prompt finishes it.
        controller.pause().resume();
        assertTrue(prompt.isFinishing());

        // The count is set back to 2 because the previous open left it at 3; a "sohil" that is not
        // all digits uses the developer?id= path, unencoded.
        prefs.edit().putLong("set_or_save_count", 2).putString("sohil", "Some Dev").apply();
        open();
        prompt.findViewById(R.id.redundant).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Some Dev", nextStarted().getDataString());
    }

    @Test
    public void linksPromptOpensMauriceAndFinishesWhenTheUserComesBack() {
        // Count 1 becomes 2 on open, an even count, so Go starts maurice instead of a web page.
        prefs.edit().putLong("jesus", 1).putLong("set_or_save_count", 1).apply();
        open();
        prompt.findViewById(R.id.redundant).performClick();
        Intent links = nextStarted();
        assertEquals(maurice.class.getName(), links.getComponent().getClassName());
        controller.pause();
        // maurice runs its whole life between karnik's pause and resume, as when the user opens
        // the links screen and comes back.
        Robolectric.buildActivity(maurice.class, links).setup().pause().stop().destroy();
        controller.resume();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void comingBackWithAnyOtherDeparturePreloadsAnInterstitial() {
        // "drying" is the ad prefix karnik joins with unit page21; opening the prompt records
        // "prompt" as the departure.
        prefs.edit().putString("drying", "unit/").apply();
        open();
        assertEquals("prompt", prefs.getString("departure", ""));
        // The unit is written only after open(), so the load logged below comes from the resume
        // and not from creation.
        prefs.edit().putString("metallica", "{\"page21\":\"221\"}").apply();
        controller.pause().resume();
        assertFalse(prompt.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(item -> item.msg.equals("load unit/221")));
    }

    @Test
    public void backBeforeAShareFinishesOnlyWhenNoInterstitialIsShownAndHomeFinishes() {
        // With no ad unit set, nothing is kept to show, so Later finishes the prompt at once.
        prefs.edit().putLong("jesus", 1).apply();
        open();
        prompt.findViewById(R.id.narun).performClick();
        assertTrue(prompt.isFinishing());

        // With a unit set, an ad is preloaded at open; Later shows it and keeps the prompt open,
        // and selecting still finishes it.
        prefs.edit().putString("metallica", "{\"page21\":\"221\"}").putString("drying", "unit/").apply();
        open();
        prompt.findViewById(R.id.narun).performClick();
        assertFalse(prompt.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(item -> item.msg.equals("show unit/221")));
        prompt.findViewById(R.id.selecting).performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void mauriceShowsItsEntriesOpensTheirStorePagesAndCloses() {
        // Parallel arrays: index i gives entry i's title key, title view, text view, store-id key
        // and image view.
        String[] titles = {"raphael", "tabletop", "sermons", "raghunandan", "osmanusman", "marc", "issues", "genital"};
        int[] titleViews = {R.id.discovers, R.id.screening, R.id.recreation, R.id.tutoring, R.id.supporters,
                R.id.showers, R.id.actually, R.id.vest};
        int[] textViews = {R.id.traded, R.id.jairam, R.id.probate, R.id.transmit, R.id.tang, R.id.bonnie,
                R.id.forests, R.id.msdn};
        String[] ids = {"shines", "protectors", "extremes", "corrupt", "something", "realized", "obey", "decal"};
        int[] images = {R.id.elem, R.id.clover, R.id.referrals, R.id.absorb, R.id.messy, R.id.speedway,
                R.id.guernsey, R.id.pointer};
        // "cruiser" is the first entry's text and "finland" the text of every other entry and of
        // the volumes button.
        SharedPreferences.Editor editor = prefs.edit().putString("cruiser", "First text").putString("finland", "Get it");
        for (int i = 0; i < 8; i++) {
            editor.putString(titles[i], "Title " + i).putString(ids[i], "app." + i);
        }
        editor.putLong("jesus", 1).putLong("set_or_save_count", 1).apply();
        open();
        prompt.findViewById(R.id.redundant).performClick();
        Intent links = nextStarted();
        ActivityController<maurice> screen = Robolectric.buildActivity(maurice.class, links).setup();
        maurice entries = screen.get();
        assertEquals("links", prefs.getString("departure", ""));
        assertEquals("Get it", ((TextView) entries.findViewById(R.id.volumes)).getText().toString());
        for (int i = 0; i < 8; i++) {
            assertEquals("Title " + i, ((TextView) entries.findViewById(titleViews[i])).getText().toString());
            // Only entry 0 shows "First text"; the other seven show "Get it".
            assertEquals(i == 0 ? "First text" : "Get it", ((TextView) entries.findViewById(textViews[i])).getText().toString());
            entries.findViewById(images[i]).performClick();
            Intent web = nextStarted();
            assertEquals("https://play.google.com/store/apps/details?id=app." + i, web.getDataString());
            assertNull(web.getComponent());
        }

        // Once the store app handles market links, the same image opens the market page for app.7
        // in a new task.
        storeAppHandlesMarketLinks();
        entries.findViewById(R.id.pointer).performClick();
        Intent store = nextStarted();
        assertEquals("market://details?id=app.7", store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        entries.findViewById(R.id.aperture).performClick();
        assertTrue(entries.isFinishing());
        // maurice writes "links" again while it closes, overwriting the value set here; the pass
        // through pause, stop and destroy shows that.
        prefs.edit().putString("departure", "elsewhere").apply();
        screen.pause().stop().destroy();
        assertEquals("links", prefs.getString("departure", ""));
        // A new maurice built from the same intent closes from the volumes button as well.
        maurice again = Robolectric.buildActivity(maurice.class, links).setup().get();
        again.findViewById(R.id.volumes).performClick();
        assertTrue(again.isFinishing());
    }
}
