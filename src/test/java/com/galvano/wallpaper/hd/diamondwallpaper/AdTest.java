/*
 * Drives reply through ScreenTest's helpers: each test writes turf and sales specs into the stored
 * config, opens the screen, then reads the daily counts, the "grabs" marker and AdHelper's static
 * ad objects. Going by the test names, the cumshot counts record uses and the izhar counts record
 * clicks, each kept per key and under "all". A sales offer goes through the agastiagastya delay
 * screen, started for a result, so tests hand that screen's result back to reply themselves before
 * resuming it. Error toasts are expected only when the "redirected" flag is set.
 */
package com.galvano.wallpaper.hd.diamondwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The ad offers that reply makes through AdHelper. */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends ScreenTest {

    /**
     * Daily caps of three uses and one click, min 0, step 1, limit 3, and a 2000 ms delay, which
     * the delay screen tests pass in two steps of 1000 ms.
     */
    private static final String SALES = "admob,sales-unit,3,1,0,1,3,2000";

    @Test
    public void turfOfferOnAdMobCountsItsUseOncePerDay() {
        // One use and one click per day with no delay, and an empty sales spec so only the turf
        // offer can run.
        specs("admob,turf-unit,1,1,0,1,1,0", "");
        ActivityController<reply> screen = open();
        assertEquals(1, today("cumshot", "turf"));
        assertEquals(1, today("cumshot", "all"));
        assertEquals("shown", prefs().getString("grabs", ""));
        // A turf ad used today hides the rating bar, and a pause and resume after a turf ad leaves
        // the screen open.
        assertEquals(View.GONE, screen.get().findViewById(R.id.solids).getVisibility());
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());

        // The second open is over the one-use cap and the third has no spec at all, so neither
        // adds anything: acronymturf and today's turf uses both stay at 1.
        open();
        specs("", "");
        open();
        assertEquals(1, prefs().getLong("acronymturf", 0));
        assertEquals(1, today("cumshot", "turf"));
    }

    @Test
    public void turfOfferOnFacebookShows() throws Exception {
        // Set first so that any load error would show a toast, which gives the zero toast count
        // below its meaning.
        prefs().edit().putBoolean("redirected", true).commit();
        specs("facebook,turf-placement,1,1,0,1,1,0", "");
        open();
        // The Facebook ad sits in a private static field, read by reflection; it must exist yet no
        // longer report loaded, and show clears the loaded flag.
        Field field = AdHelper.class.getDeclaredField("facebookAd");
        field.setAccessible(true);
        com.facebook.ads.InterstitialAd ad = (com.facebook.ads.InterstitialAd) field.get(null);
        assertNotNull(ad);
        assertFalse(ad.isAdLoaded());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void turfOfferOnUnityCountsTheCompletedAdAsAClick() {
        // The ad unit is "game-1#turf-video" with caps of two; each open adds one to today's izhar
        // turf count, so two opens give 2.
        specs("unity,game-1#turf-video,2,2,0,1,2,0", "");
        open();
        assertEquals(1, today("izhar", "turf"));
        assertEquals(1, today("izhar", "all"));
        open();
        assertEquals(2, today("izhar", "turf"));
    }

    @Test
    public void frequencyRuleAndDailyClicksGateTheOffer() {
        // Caps of 9 stay out of the way, leaving min 1 and step 2 to decide: the first open shows
        // nothing, then every second one shows, so the uses after each open read 0, 1, 1, 2.
        specs("admob,turf-unit,9,1,1,2,9,0", "");
        long[] uses = new long[4];
        for (int call = 0; call < 4; call++) {
            open();
            uses[call] = today("cumshot", "turf");
        }
        assertEquals("[0, 1, 1, 2]", java.util.Arrays.toString(uses));

        // A fifth open then runs with today's turf clicks already at the daily cap of 1, and the
        // acronymturf counter is expected to end at 4.
        putToday("izhar", "turf", 1);
        open();
        assertEquals(4, prefs().getLong("acronymturf", 0));
    }

    /**
     * Taps Continue and returns the activity that reply started for a result, which under a sales
     * spec is the delay screen.
     */
    private ShadowActivity.IntentForResult proceed(reply screen) {
        screen.findViewById(R.id.technics).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void proceedShowsTheSalesAdAfterTheDelayScreen() {
        // With no sales spec, Continue only finishes the screen.
        specs("", "");
        reply screen = open().get();
        screen.findViewById(R.id.technics).performClick();
        assertTrue(screen.isFinishing());

        specs("", SALES);
        ActivityController<reply> controller = open();
        ShadowActivity.IntentForResult delay = proceed(controller.get());
        assertEquals(agastiagastya.class.getName(), delay.intent.getComponent().getClassName());
        // Starting the delay screen already counts one sales use, before any ad has shown.
        assertEquals(1, today("cumshot", "sales"));

        // The delay screen is built from the intent reply sent, so it gets its text and the 2000
        // ms from SALES; it is still open after 1000 ms and finishes with RESULT_OK at 2000.
        Activity waiting = Robolectric.buildActivity(agastiagastya.class, delay.intent).setup().get();
        assertEquals("Your wallpapers are on the way…", ((TextView) waiting.findViewById(R.id.spanning)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(waiting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());

        // RESULT_OK shows the sales ad, which marks grabs "shown" and uses up the loaded AdMob ad;
        // a return after a sales ad then finishes reply.
        shadowOf(controller.get()).receiveResult(delay.intent, Activity.RESULT_OK, null);
        assertEquals("shown", prefs().getString("grabs", ""));
        assertFalse(AdHelper.admobAdAlt.isLoaded());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void delayScreenLeftEarlyShowsNoAd() {
        specs("", SALES);
        ActivityController<reply> controller = open();
        ShadowActivity.IntentForResult delay = proceed(controller.get());
        Activity waiting = Robolectric.buildActivity(agastiagastya.class, delay.intent).setup().get();
        // When the screen is not the task root, Back finishes it; the delayed task then finds it
        // finishing and leaves the result at RESULT_CANCELED.
        shadowOf(waiting).setIsTaskRoot(false);
        waiting.onBackPressed();
        assertTrue(waiting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(waiting).getResultCode());

        // A cancelled result keeps the sales ad loaded for later and leaves reply open on return.
        shadowOf(controller.get()).receiveResult(delay.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AdHelper.admobAdAlt.isLoaded());
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void returnReloadsTheSalesAdWhenNoneWaits() {
        // A turf offer with a 1500 ms delay, and a sales spec with an empty ad unit id, whose load
        // fails; this open marks grabs "home" and starts the delay screen.
        specs("admob,turf-unit,1,1,0,1,1,1500", "admob,,3,1,0,1,3,0");
        ActivityController<reply> controller = open();
        assertEquals("home", prefs().getString("grabs", ""));
        assertEquals(agastiagastya.class.getName(), shadowOf(controller.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        com.google.android.gms.ads.InterstitialAd before = AdHelper.admobAdAlt;

        // On return no sales ad is waiting, so a new AdMob ad object replaces the old one; without
        // the redirected flag, its failure shows no toast.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertNotSame(before, AdHelper.admobAdAlt);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void errorsToastOnlyWhenRedirected() {
        // Three failing specs: a Unity ad unit without the "#" form used above, a network name not
        // handled, and an AdMob spec with no ad unit id.
        String[][] cases = {{"unity,no-placement,1,1,0,1,1,0", ""}, {"", "vungle,unit,1,1,0,1,1,0"}, {"", "admob,,1,1,0,1,1,0"}};
        // The last text carries AdMob error code 1, the invalid-request code reported when the ad
        // unit id is empty.
        String[] toasts = {"Unknown ad network", "Unknown ad network", "1 (the ad could not load)"};
        for (int i = 0; i < cases.length; i++) {
            specs(cases[i][0], cases[i][1]);
            open();
            assertEquals(0, ShadowToast.shownToastCount());
        }
        // The same cases again with redirected set: each adds exactly one toast, so the count
        // climbs 1, 2, 3.
        prefs().edit().putBoolean("redirected", true).commit();
        for (int i = 0; i < cases.length; i++) {
            specs(cases[i][0], cases[i][1]);
            open();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
