package com.galvano.wallpaper.hd.diamondwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens reply as the launcher does, with values written into "lexmark" beforehand as input. */
abstract class ScreenTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lexmark", Context.MODE_PRIVATE);
    }

    /** A daily count key as AdHelper writes it: prefix, today's date without dashes, key. */
    private static String daily(String prefix, String key) {
        return prefix + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }

    static long today(String prefix, String key) {
        return prefs().getLong(daily(prefix, key), 0);
    }

    static void putToday(String prefix, String key, long value) {
        prefs().edit().putLong(daily(prefix, key), value).commit();
    }

    /** Stores the AppConfig record with the given turf (induhasan31) and sales (induhasan32) ad specs. */
    static void specs(String hundred, String whispered, String turf, String sales) {
        prefs().edit().putString("amitiyoti", "{\"hundred\":\"" + hundred + "\",\"whispered\":\"" + whispered
                + "\",\"estonian\":0,\"induhasan31\":\"" + turf + "\",\"induhasan32\":\"" + sales + "\"}").commit();
    }

    static void specs(String turf, String sales) {
        specs("Gems", "rated", turf, sales);
    }

    static ActivityController<reply> open() {
        return Robolectric.buildActivity(reply.class).setup();
    }

    static String text(reply screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
