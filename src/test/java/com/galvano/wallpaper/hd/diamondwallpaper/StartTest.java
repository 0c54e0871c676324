/*
 * Finds the launcher activity through the package manager, opens it without writing any values
 * beforehand, and records each of six text views as its text or as "(hidden)". The printed lines
 * show the screen as it first appears; the assertions then require it to be reply, with the
 * shipped texts and a visible rating bar.
 */
package com.galvano.wallpaper.hd.diamondwallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the prompt screen with the shipped settings; prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensThePromptScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package's manifest, so the screen class is found by
        // lookup and the assertEquals below checks that it is reply.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        // Each row pairs a view id name with the text the loop finds, in the same order as the
        // assertions that follow.
        String[][] views = {{"censorship", null}, {"greeted", null}, {"vajradhar", null}, {"toni", null}, {"technics", null}, {"mandir", null}};
        for (String[] view : views) {
            // Ids are looked up by name; getIdentifier gives 0 for a name that has no id,
            // findViewById then returns null, and the loop fails with a null pointer.
            TextView text = activity.findViewById(activity.getResources().getIdentifier(view[0], "id", context.getPackageName()));
            view[1] = text.getVisibility() == View.VISIBLE ? text.getText().toString() : "(hidden)";
            System.out.println(screen.getSimpleName() + " " + view[0] + ": " + view[1]);
        }
        // A visible rating bar means the prompt shows on a first launch with nothing stored yet.
        boolean rating = activity.findViewById(R.id.solids).getVisibility() == View.VISIBLE;
        System.out.println(screen.getSimpleName() + " solids (rating bar): " + (rating ? "shown" : "hidden"));

        assertEquals(reply.class, screen);
        assertEquals("Diamond Wallpaper HD", views[0][1]);
        assertEquals("Welcome back!", views[1][1]);
        assertEquals("Do you like these wallpapers? Please rate them.", views[2][1]);
        assertEquals("Rate", views[3][1]);
        assertEquals("Continue", views[4][1]);
        assertEquals("Close", views[5][1]);
        assertEquals(true, rating);
    }
}
