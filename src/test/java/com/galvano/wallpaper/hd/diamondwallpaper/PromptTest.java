/*
 * Checks reply's rating prompt, its Rate (toni), Continue (technics) and Close (mandir) buttons,
 * and what a return to the screen does, with both ad specs empty before every test. The inputs are
 * counters written into "lexmark" before opening: delivering, giclee, prevail, insight, vivian and
 * initiated, plus today's cumshot count. The prompt counts as shown only when the rating bar is
 * visible and the text view reads PROMPT. Started activities are read back from the application
 * shadow, one intent at a time in the order they were started.
 */
package com.galvano.wallpaper.hd.diamondwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The prompt screen's own branches, with no ad offered. */
@RunWith(RobolectricTestRunner.class)
public class PromptTest extends ScreenTest {

    private static final String PROMPT = "Do you like these wallpapers? Please rate them.";
    private static final String THANKS = "Thank you for using these wallpapers.";

    /**
     * Records the activities that any screen of the app starts, so the intent behind a click can
     * be read back with getNextStartedActivity.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void noAds() {
        specs("", "");
    }

    private static boolean prompted(reply screen) {
        return screen.findViewById(R.id.solids).getVisibility() == View.VISIBLE && PROMPT.equals(text(screen, R.id.vajradhar));
    }

    @Test
    public void ratePromptHoldsUntilUsedOrDeliveredOrShownFiveTimes() {
        // A fresh start prompts, and each of three conditions stops the prompt on its own: a
        // delivery count of 1, which also hides the bar and shows THANKS, a giclee of 5, and one
        // ad use today.
        assertTrue(prompted(open().get()));

        prefs().edit().putLong("delivering", 1).commit();
        reply screen = open().get();
        assertEquals(View.GONE, screen.findViewById(R.id.solids).getVisibility());
        assertEquals(THANKS, text(screen, R.id.vajradhar));

        prefs().edit().putLong("delivering", 0).putLong("giclee", 5).commit();
        assertFalse(prompted(open().get()));

        prefs().edit().putLong("giclee", 0).commit();
        putToday("cumshot", "all", 1);
        assertFalse(prompted(open().get()));
    }

    @Test
    public void ratingOnlyLayoutCentresToniAndCountsToFive() {
        // With prevail 1 and giclee 4 the screen shows only rating: Continue is hidden, Rate moves
        // from the right edge to the centre, and this showing raises giclee to 5.
        prefs().edit().putLong("prevail", 1).putLong("giclee", 4).commit();
        reply screen = open().get();
        assertTrue(prompted(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.technics).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.toni).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(5, prefs().getLong("giclee", 0));

        // At 5 the prompt no longer shows and giclee stays at 5.
        screen = open().get();
        assertFalse(prompted(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.technics).getVisibility());
        assertEquals(5, prefs().getLong("giclee", 0));
    }

    @Test
    public void ratingOnlyLayoutNeedsWhisperedOrManyUses() {
        // With whispered set to "other" instead of "rated", and prevail 2 and insight 10, a vivian
        // of 5 keeps Continue, while 6 hides it.
        specs("Gems", "other", "", "");
        prefs().edit().putLong("prevail", 2).putLong("insight", 10).putLong("vivian", 5).commit();
        assertEquals(View.VISIBLE, open().get().findViewById(R.id.technics).getVisibility());

        prefs().edit().putLong("vivian", 6).commit();
        assertEquals(View.GONE, open().get().findViewById(R.id.technics).getVisibility());
    }

    @Test
    public void rateOpensTheStoreAppAndCountsDelivery() {
        // A store activity is registered for the market link, so Rate is expected to aim its
        // intent at that component with the link as data and to raise delivering to 1.
        String link = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);

        open().get().findViewById(R.id.toni).performClick();
        Intent opened = app.getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "StoreActivity"), opened.getComponent());
        assertEquals(Uri.parse(link), opened.getData());
        assertEquals(1, prefs().getLong("delivering", 0));
    }

    @Test
    public void rateFallsBackToTheLinkElseFinishes() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // With nothing registered for the market link, the https store page opens instead, and it
        // still counts one delivery.
        open().get().findViewById(R.id.toni).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg), app.getNextStartedActivity().getData());
        assertEquals(1, prefs().getLong("delivering", 0));

        prefs().edit().putLong("delivering", 0).commit();
        // checkActivities makes starting an intent that nothing resolves throw, so both links
        // fail: the screen finishes and delivering stays 0.
        app.checkActivities(true);
        reply screen = open().get();
        screen.findViewById(R.id.toni).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, prefs().getLong("delivering", 0));
    }

    /**
     * Opens as already rated (delivering 1), with the given hundred, whispered "rated" and the
     * given initiated, then taps Rate and returns what that started.
     */
    private Intent afterRating(String hundred, long used) {
        specs(hundred, "rated", "", "");
        prefs().edit().putLong("delivering", 1).putLong("initiated", used).commit();
        open().get().findViewById(R.id.toni).performClick();
        return app.getNextStartedActivity();
    }

    @Test
    public void afterRatingToniOpensTheLinkByParityAndMatch() {
        // GEMS with 0 and Crystals with 1 open the search link in a new task, the first also
        // marking grabs "link", while Gems with 1 opens pundarik.
        Intent link = afterRating("GEMS", 0);
        assertEquals(Uri.parse("market://search?q=hd%20wallpaper"), link.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("link", prefs().getString("grabs", ""));

        assertEquals(pundarik.class.getName(), afterRating("Gems", 1).getComponent().getClassName());
        assertEquals(Uri.parse("market://search?q=hd%20wallpaper"), afterRating("Crystals", 1).getData());
    }

    @Test
    public void toniOpensPundarikWhenNothingMatches() {
        Intent next = afterRating("Rubies", 0);
        assertEquals(pundarik.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(pundarik.class, next).setup().get();
        // pundarik's app name is the first child of the content view.
        TextView name = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Diamond Wallpaper HD", name.getText().toString());
    }

    @Test
    public void closeFinishes() {
        reply screen = open().get();
        screen.findViewById(R.id.mandir).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens the screen, puts a marker in grabs, then pauses and resumes; the marker must be reset
     * to "start", and the result tells whether the screen stayed open.
     */
    private boolean returnsTo(String marker) {
        ActivityController<reply> screen = open();
        prefs().edit().putString("grabs", marker).commit();
        screen.pause().resume();
        assertEquals("start", prefs().getString("grabs", ""));
        return !screen.get().isFinishing();
    }

    @Test
    public void resumeJudgesTheMarkerAndResetsIt() {
        // "home" and "start" keep the screen open and "link" finishes it; for "shown" the outcome
        // follows AdHelper.shownTag, where "turf" keeps it and "sales" finishes it.
        assertTrue(returnsTo("home"));
        assertTrue(returnsTo("start"));
        assertFalse(returnsTo("link"));
        AdHelper.shownTag = "turf";
        assertTrue(returnsTo("shown"));
        AdHelper.shownTag = "sales";
        assertFalse(returnsTo("shown"));

        ActivityController<reply> screen = open();
        prefs().edit().putString("grabs", "link").commit();
        // Destroying the screen also resets the marker to "start".
        screen.pause().stop().destroy();
        assertEquals("start", prefs().getString("grabs", ""));
    }
}
