/*
 * Shows full-screen interstitial ads through AdMob, Facebook Audience Network or Unity Ads, and
 * keeps daily counters of ad uses and clicks in one shared preferences file. The network is chosen
 * by comparing networkName with network names read from preferences. loadAndShow() loads into the
 * primary ad objects and shows as soon as loading finishes, while preload() loads into the
 * alternate objects for a later isPreloaded() check and showPreloaded(). Both show paths count a
 * use, then call showAd() at once or open the agastiagastya delay screen and wait for
 * handleResult(). All state is static and overwritten by whichever call ran last, and setNetwork()
 * plus loadSettings() must run before the rest, since unset names make the network tests throw
 * into the catch blocks.
 */
package com.galvano.wallpaper.hd.diamondwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad helper shared by all screens. loadSettings() must run first, because the date keys, error
 * texts and network names it loads are used by every other method.
 */
public class AdHelper {


    /**
     * Primary AdMob interstitial created by loadAndShow(). Its own onAdLoaded passes it to
     * showLoaded(), and showAd() shows it when fromShowLoaded is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * Alternate AdMob interstitial filled by preload(). isPreloaded() reports its loaded state,
     * and showAd() shows it when fromShowLoaded is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAdAlt;
    /**
     * Primary Facebook interstitial. loadAndShow() destroys the previous one before creating the
     * next, and its onAdLoaded shows it directly.
     */
    private static InterstitialAd facebookAd;
    /**
     * Alternate Facebook interstitial from preload(). It is destroyed and replaced on each
     * Facebook preload().
     */
    private static InterstitialAd facebookAdAlt;
    /**
     * Game id taken from the part before "#" in the loadAndShow() ad unit id. It is reset to empty
     * on each Unity loadAndShow() and by isPreloaded().
     */
    public static String unityGameId = "";
    /**
     * Placement shown by the loadAndShow() Unity path and by showAd() when fromShowLoaded is true.
     * It can be empty after isPreloaded() has cleared it.
     */
    public static String unityPlacementId ="";
    /**
     * Game id from preload(), parsed the same way as unityGameId.
     */
    public static String unityGameIdAlt = "";
    /**
     * Placement from preload(). isPreloaded() checks it and showAd() shows it when fromShowLoaded
     * is false.
     */
    public static String unityPlacementIdAlt ="";


    /**
     * Request shared by both AdMob paths. Each load builds a fresh one before calling loadAd.
     */
    private static AdRequest adRequest;

    /**
     * Activity of the last loadAndShow() or preload() call. Listeners reach preferences through
     * it, Unity shows on it, and isPreloaded() and showPreloaded() compare its class name with the
     * caller's.
     */
    private static Activity adActivity;
    /**
     * Activity passed to the last showPreloaded(). It launches the delay screen for preloaded ads.
     */
    private static Activity hostActivity;

    /**
     * Application context of the last showPreloaded(). Toasts in isPreloaded(), showPreloaded()
     * and showAd() use it, so it is null until showPreloaded() has run once.
     */
    private static Context appContext;
    /**
     * Activity of the last load call. It is used for load-listener toasts and as the Intent
     * context of the showLoaded() delay screen.
     */
    private static Context toastContext;

    /**
     * Tag of the last loadAndShow(). Click listeners read it when the click happens, so a newer
     * loadAndShow() changes the tag that an older ad's click is counted under.
     */
    public static String loadTag;
    /**
     * Tag of the last preload(), read by the preload listeners in the same late way as loadTag.
     */
    public static String preloadTag;
    /**
     * Set by both loadAndShow() and preload() to the tag of the most recent one.
     */
    public static String lastTag;

    /**
     * Incremented on every load request from loadAndShow() or preload(). isPreloaded() reports
     * nothing ready while it is still 0.
     */
    private static int loadCount;

    // true when the ad was requested through showLoaded(), false through showPreloaded()
    private static boolean fromShowLoaded;


    /**
     * Set to "" by loadSettings() and used as the default of every preference read and as the
     * replacement when date separators are stripped. It is null until loadSettings() runs.
     */
    private static String emptyText;

    /**
     * Text appended to AdMob error codes and to several logged messages.
     */
    private static String errorSuffix;
    /**
     * Fallback text for the saved request code when its own key is missing.
     */
    private static String decreasesDefault;

    /**
     * Name compared with networkName. Every method tests AdMob first, then Facebook, then Unity,
     * so if two stored names are equal the earlier branch wins.
     */
    private static String networkFacebook;
    /**
     * AdMob name matched against networkName. It is tested first in every branch chain.
     */
    private static String networkAdMob;
    /**
     * Unity name matched against networkName. It is tested last in every branch chain.
     */
    private static String networkUnity;
    /**
     * Lowercased current network from setNetwork(). While it is null, release() returns early and
     * the other methods throw into their catch blocks.
     */
    private static String networkName;
    /**
     * java.sql.Date.toString() gives yyyy-mm-dd. Removing this separator turns it into yyyymmdd,
     * which is the day part of every counter key.
     */
    private static String dateSeparator;
    /**
     * Request code used when starting the delay screen. handleResult() shows an ad only for
     * results that carry this code.
     */
    private static int requestCode;

    /**
     * Key passed to the last showLoaded() or showPreloaded().
     */
    public static String shownTag;

    /**
     * Handle reassigned by almost every method to the activity at hand. All assignments open the
     * same file name, and the listeners and showAd() use whichever handle was assigned last.
     */
    private static SharedPreferences prefs;

    /**
     * The name is lowercased, but the match against the stored network names is exact, so those
     * names must be saved in lowercase. A null network throws here.
     */
    public static void setNetwork(String network){
        // The stored name lowercased here is what every equals() test in this class compares
        // against.
        networkName = network.toLowerCase();
    }

    /**
     * Runs only while networkFacebook is still null, so later calls keep the first values.
     * requestCode is parsed from the saved text; a non-numeric or empty value throws
     * NumberFormatException.
     */
    public static void loadSettings(Activity activity){
        if(networkFacebook == null){
            prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
            // The request counter is reset only on the first successful run, because the guard
            // skips later calls.
            loadCount = 0;
            emptyText = "";
            errorSuffix = prefs.getString("lynn",emptyText);
            decreasesDefault = prefs.getString("undertaken",emptyText);
            networkFacebook = prefs.getString("viswas",emptyText);
            networkAdMob =prefs.getString("carl",emptyText);
            networkUnity =prefs.getString("nishith",emptyText);
            requestCode = Integer.parseInt(prefs.getString("decreases",decreasesDefault));
            // The separator is set last, so day keys cannot be built until this runs.
            dateSeparator = "-";
        }
    }

    // Today's number of uses recorded for the given key
    public static long usesToday(Activity activity, String key){
        // The key is the uses prefix, then today's yyyymmdd, then the key, which is the form
        // showLoaded() and showPreloaded() write. A new day starts a new key, so the first call of
        // a day returns 0.
        String sUses = "cumshot" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyText) + key;
        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);

        return prefs.getLong(sUses,0l);
    }

    // Today's number of clicks recorded for the given key
    public static long clicksToday(Activity activity, String key){
        // Built the same way as usesToday() but with the click prefix, matching the keys the ad
        // listeners increment.
        String sClicks = "izhar" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyText) + key;

        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        return prefs.getLong(sClicks,0l);
    }

    // Counts one more call for the tag and tells whether an ad is due on this call
    public static Boolean isAdDue(Activity activity,String tag, Long min, Long step, Long limit){

        Boolean show = false;
        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Per-tag call counter. It grows on every call, whether or not an ad is due.
        String k = "acronym" + tag;
        Long v = prefs.getLong(k,0l);
        editor.putLong(k,++v);
        editor.apply();

        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        // Read from a per-tag key this method never writes. A missing value counts as 0, so any
        // positive limit passes.
        Long lastShown = prefs.getLong("dhavalachandra" + tag,0l);

        // Zero on the first call past min, so that call is due.
        Long excess = v-min-1;

        // Example with min 2 and step 3: calls 3, 6 and 9 give excess 0, 3 and 6 and are due,
        // while call 4 gives excess 1 and is not. Because of the short-circuit, step is only used
        // once v passes min, and a step of 0 then throws ArithmeticException. Null arguments throw
        // on unboxing.
        if(v>min && excess%step==0 && lastShown < limit){
            show = true;
        }

        return show;

    }

    /**
     * Stores the activity and tag, counts a load request, then loads on the current network. AdMob
     * shows through showLoaded(), so a use is counted and the delay applies. Facebook shows
     * straight from its load callback with no use counted and no delay. Unity shows when the
     * placement is ready. An unmatched network does nothing, and exceptions are printed and
     * toasted only when "redirected" is set.
     */
    public static void loadAndShow(final String adUnitId, final Activity activity,final Long delay, final String tag){

        // prefs is assigned before the try block, so the catch block can read the "redirected"
        // flag.
        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        String errorMessage = emptyText;
        try {
            adActivity = activity;
            toastContext = activity;
            loadTag = tag;
            lastTag = tag;
            // The counter counts requests, not successes, so isPreloaded() can pass its zero check
            // even after a failed load.
            loadCount++;

            if (networkName.equals(networkAdMob)) {
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click for today, once under loadTag and once
                        // under the package name stored under "obituaries".
                        String sClicks;
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        sClicks = "izhar" + today.replace(dateSeparator, emptyText) + loadTag;
                        // The value is read through prefs but written through the pending editor.
                        // If the tag equals the stored package name, both puts hit one key with
                        // the same old value, so the count rises by 1, not 2.
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        String intendedPackage  = prefs.getString("obituaries",emptyText);
                        sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        editor.apply();

                        // Refreshes the shared prefs field after the write.
                        prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdLoaded() {
                        // admobAd is the static field, so this sees null after release() and sees
                        // the newer object if another loadAndShow() replaced it.
                        if(admobAd!=null) {
                            // showLoaded() counts the use, then shows the ad right away or after
                            // the delay screen.
                            showLoaded(adActivity, delay, tag);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // Toasts appear only when the "redirected" flag is set. Otherwise errors
                        // go only to standard output.
                        if(prefs.getBoolean("redirected",false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }


                });
                admobAd.loadAd(adRequest);
            }
            else if(networkName.equals(networkFacebook)){
                // The previous primary Facebook ad is destroyed before the field is reassigned.
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
                facebookAd = new InterstitialAd(activity, adUnitId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Show a message to the user that says the ad couldn't be loaded
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("redirected",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The ad is shown directly, bypassing showLoaded(), so no use is counted
                        // and delay has no effect on Facebook.
                        if(facebookAd!=null){
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A click is counted the same way as AdMob's leave-application event,
                        // under loadTag and the stored package name.
                        String sClicks;
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        sClicks = "izhar" + today.replace(dateSeparator, emptyText) + loadTag;
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        String intendedPackage  = prefs.getString("obituaries",emptyText);
                        sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                });
                facebookAd.loadAd();
            }
            else if(networkName.equals(networkUnity)){
                // ad unit id holds "gameId#placementId"
                String ids [] = adUnitId.split("#");

                // Both ids are cleared first, so a malformed id leaves them empty instead of
                // holding the previous ones.
                unityGameId = "";
                unityPlacementId = "";

                // Any other split result, such as a missing "#" or extra parts, ends in the error
                // toast below.
                if(ids.length==2){
                    unityGameId = ids[0];
                    unityPlacementId = ids[1];
                    // A placement that is already ready is shown at once, as the ready callback does.
                    if(!UnityAds.isReady(unityPlacementId)){
                        // This listener records Unity finishes for the loadAndShow() path.
                        IUnityAdsListener unityListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // The ready callback can arrive for other placements. Only this
                                // placement is shown.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(adActivity, unityPlacementId);
                                }

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored finishes are both counted under the click
                                // keys, while skipped ones add nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    String sClicks;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    sClicks = "izhar" + today.replace(dateSeparator, emptyText) + loadTag;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    String intendedPackage  = prefs.getString("obituaries",emptyText);
                                    sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    String sClicks;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    sClicks = "izhar" + today.replace(dateSeparator, emptyText) + loadTag;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    String intendedPackage  = prefs.getString("obituaries",emptyText);
                                    sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("redirected",false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        };
                        // The "redirected" flag is passed as the test-mode flag, so it also
                        // controls that mode.
                        UnityAds.initialize(adActivity, unityGameId, unityListener,prefs.getBoolean("redirected",false));

                    } else {
                        // No listener is registered on this path, so the finish of this show is
                        // not counted.
                        UnityAds.show(adActivity, unityPlacementId);
                    }
                }
                else{
                    // The error text for a malformed Unity id comes from the "tufan" preference.
                    errorMessage = prefs.getString("tufan",emptyText);
                    if(prefs.getBoolean("redirected",false)) {
                        Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch(Exception e){
            // The exception message is printed, and a toast follows only when "redirected" is set.
            System.out.println(e.getMessage());
            errorMessage = e.getMessage();
            if(prefs.getBoolean("redirected",false)) {
                Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads into the alternate slots without showing anything. Callers poll isPreloaded() and then
     * call showPreloaded(). Listeners count clicks under preloadTag. Unlike loadAndShow(), an
     * unmatched network toasts the "tufan" text.
     */
    public static void preload(final String adUnitId, final Activity activity, final String tag){

        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        String errorMessage = emptyText;
        try {
            adActivity = activity;
            toastContext = activity;
            preloadTag = tag;
            lastTag = tag;
            // This shares the counter with loadAndShow(), so a load through either path satisfies
            // the non-zero check in isPreloaded().
            loadCount++;

            if (networkName.equals(networkAdMob)) {
                // Replaces any earlier preloaded ad. The old one is not destroyed here.
                admobAdAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAdAlt.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();
                admobAdAlt.setAdListener(new AdListener() {


                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Preload errors go to the log under "alamgir" instead of standard output.
                        Log.e("alamgir", errorCode + errorSuffix);
                        if(prefs.getBoolean("redirected",false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onAdLeftApplication() {
                        String sClicks;
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        // Counted under preloadTag and the stored package name, so preloaded
                        // clicks are kept apart from loadAndShow() clicks only through the tag.
                        sClicks = "izhar" + today.replace(dateSeparator, emptyText) + preloadTag;
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        String intendedPackage  = prefs.getString("obituaries",emptyText);
                        sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);

                    }

                });
                admobAdAlt.loadAd(adRequest);
            }
            else if(networkName.equals(networkFacebook)){
                // The previous alternate Facebook ad is destroyed before replacement.
                if (facebookAdAlt != null) {
                    facebookAdAlt.destroy();
                }
                facebookAdAlt = new InterstitialAd(activity, adUnitId);
                facebookAdAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Show a message to the user that says the ad couldn't be loaded
                        Log.e("alamgir",adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("redirected",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Nothing happens on load, because readiness is read later through
                    // isAdLoaded() in isPreloaded().
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        String sClicks;
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        sClicks = "izhar" + today.replace(dateSeparator, emptyText) + preloadTag;
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        String intendedPackage  = prefs.getString("obituaries",emptyText);
                        sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                        editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                });

                facebookAdAlt.loadAd();

            }
            else if(networkName.equals(networkUnity)){
                // ad unit id holds "gameId#placementId"
                String ids [] = adUnitId.split("#");

                // The alternate ids are cleared first, as on the loadAndShow() path.
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";

                if(ids.length==2){
                    unityGameIdAlt = ids[0];
                    unityPlacementIdAlt = ids[1];
                    // As in loadAndShow(): when the placement is already ready, no listener is
                    // registered, so finishes are not counted.
                    if(!UnityAds.isReady(unityPlacementIdAlt)){
                        // The ready callback does nothing here. The preloaded placement is shown
                        // later by showAd().
                        IUnityAdsListener unityListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    String sClicks;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    sClicks = "izhar" + today.replace(dateSeparator, emptyText) + preloadTag;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    String intendedPackage  = prefs.getString("obituaries",emptyText);
                                    sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    String sClicks;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    sClicks = "izhar" + today.replace(dateSeparator, emptyText) + preloadTag;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    String intendedPackage  = prefs.getString("obituaries",emptyText);
                                    sClicks =  "izhar"+ today.replace(dateSeparator, emptyText) + intendedPackage;
                                    editor.putLong(sClicks,1+prefs.getLong(sClicks,0l));
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("lexmark",Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("redirected",false)) {
                                    Toast.makeText(toastContext,s,Toast.LENGTH_LONG).show();
                                }
                            }
                        };
                        // As in loadAndShow(), the "redirected" flag is passed as the test-mode
                        // flag.
                        UnityAds.initialize(adActivity, unityGameIdAlt, unityListener,prefs.getBoolean("redirected",false));
                    }
                }
            }
            else{
                // Reached only when networkName matches none of the three stored names.
                errorMessage = prefs.getString("tufan",emptyText);
                if(prefs.getBoolean("redirected",false)) {
                    Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            // Exceptions are both printed and logged here, then toasted when "redirected" is set.
            System.out.println(e.getMessage());
            Log.e("alamgir",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("redirected",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the preload() ad can be shown to this activity. Both activities must be
     * known, the class names must match, a load must have been requested, and the alternate ad
     * must be loaded or ready.
     */
    public static boolean isPreloaded(Activity activity) {

        if(adActivity==null)
            return false;

        if(activity==null)
            return false;

        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        String localClassName = activity.getLocalClassName();

        // only an ad loaded by the same activity can be shown
        if(!adActivity.getLocalClassName().equals(localClassName)) {
            return false;
        }

        String errorMessage = emptyText;
        try {

            if (loadCount == 0) {
                return false;
            }

            if (networkName.equals(networkAdMob)) {
                if (admobAdAlt == null)
                    return false;
                // A loaded AdMob ad stays reported as ready until it is replaced or release() sets
                // it null.
                return admobAdAlt.isLoaded();
            } else if (networkName.equals(networkFacebook)) {
                if (facebookAdAlt == null)
                    return false;
                return facebookAdAlt.isAdLoaded();
            } else if (networkName.equals(networkUnity)) {
                // Clears the loadAndShow() Unity ids as a side effect, leaving unityPlacementId empty
                // for later showLoaded() shows.
                unityGameId = "";
                unityPlacementId = "";
                // Only the preload() placement is tested.
                return UnityAds.isReady(unityPlacementIdAlt);
            } else {
                errorMessage = prefs.getString("tufan",emptyText);
                if(prefs.getBoolean("redirected",false)) {
                    // This toast uses appContext, which comes from the last showPreloaded() call.
                    Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            Log.e("alamgir",e.getMessage() + errorSuffix);
            errorMessage = e.getMessage();
            if(prefs.getBoolean("redirected",false)) {
                Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
        // Reached for an unmatched network or after an exception.
        return false;
    }

    /**
     * Shows the preload() ad. The caller's activity class must match the one that loaded it. A use
     * is then counted for today under key and the stored package name, and the ad is shown at once
     * or after the delay screen.
     */
    public static void showPreloaded(final Activity activity, final long delay, final String key){
        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        String errorMessage = emptyText;
        // Set before anything else, so showAd() picks the preload() ads.
        fromShowLoaded  = false;
        try {
            // This activity, not the loading one, launches the delay screen.
            hostActivity = activity;

            appContext = activity.getApplicationContext();

            // If nothing has been loaded yet, adActivity is null and this throws into the catch
            // block.
            if(!adActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {

                if (prefs.getBoolean("redirected",false)) {
                    // The mismatch message comes from the "flaws" preference.
                    Toast.makeText( appContext, prefs.getString("flaws", emptyText), Toast.LENGTH_LONG).show();
                }

                // A mismatch returns before any use is counted.
                return;
            }


            shownTag = key;
            String sUses,nextPackageKey,intendedPackage;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();

            // The use is counted under the key and under the stored package name, the same way
            // clicks are counted.
            sUses = "cumshot" + today.replace(dateSeparator, emptyText)  + key;
            // Example: key "home" on a day printed as yyyy-mm-dd gives the uses prefix + yyyymmdd
            // + "home", the key usesToday(activity, "home") reads.
            editor.putLong(sUses, 1 + prefs.getLong(sUses, 0l));


            intendedPackage  = prefs.getString("obituaries",emptyText);
            nextPackageKey = "cumshot"+ today.replace(dateSeparator, emptyText) + intendedPackage;

            // As with clicks, if key equals the stored package name both puts share the old value
            // and the count rises by 1.
            editor.putLong(nextPackageKey, 1 + prefs.getLong(nextPackageKey, 0l));

            editor.apply();


            // Refreshes the shared prefs field after the write.
            prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);

            // A non-zero delay opens agastiagastya first. The ad is shown only when handleResult()
            // gets an OK result carrying requestCode. A zero delay shows the ad at once.
            if(delay!=0l) {
                // The delay travels as the "strips" extra and the "spanning" preference text as
                // the "spanning" extra.
                Intent nextActivity = new Intent(appContext, agastiagastya.class);
                nextActivity.putExtra("strips",delay);
                nextActivity.putExtra("spanning",prefs.getString("spanning",emptyText));
                // The ad appears only if handleResult() later receives this activity's result with
                // an OK code.
                hostActivity.startActivityForResult(nextActivity, requestCode);
            }
            else {
                showAd();
            }
        }catch(Exception e){
            Log.e("alamgir",e.getMessage() + errorSuffix);
            errorMessage = e.getMessage();
            if(prefs.getBoolean("redirected",false)) {
                Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same use counting as showPreloaded(), but with no activity check. Setting fromShowLoaded
     * makes showAd() use the primary ads from loadAndShow(). The AdMob load callback calls this
     * with the delay and tag given to loadAndShow().
     */
    public static void showLoaded(Activity activity, long delay, String key){
        prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
        fromShowLoaded  = true;
        try {
            shownTag = key;
            String sUses,nextPackageKey,intendedPackage;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            sUses = "cumshot" + today.replace(dateSeparator, emptyText) + key;
            editor.putLong(sUses, 1 + prefs.getLong(sUses, 0l));


            intendedPackage  = prefs.getString("obituaries",emptyText);
            nextPackageKey = "cumshot"+ today.replace(dateSeparator, emptyText) + intendedPackage;

            editor.putLong(nextPackageKey, 1 + prefs.getLong(nextPackageKey, 0l));

            editor.apply();

            prefs = activity.getSharedPreferences("lexmark", Context.MODE_PRIVATE);

            if(delay!=0l) {
                // Sets "grabs" from "swami" before the delay screen opens. showAd() later
                // overwrites it with "savior".
                prefs.edit().putString("grabs",prefs.getString("swami",emptyText)).apply();
                // The Intent uses toastContext, the activity of the last load call, rather than
                // the argument.
                Intent nextActivity = new Intent(toastContext,agastiagastya.class);
                nextActivity.putExtra("strips",delay);
                nextActivity.putExtra("spanning",prefs.getString("spanning",emptyText));
                // Started from the loading activity, so that activity's result must reach
                // handleResult() for the ad to show.
                adActivity.startActivityForResult(nextActivity, requestCode);
            }
            else {
                showAd();
            }
        }catch(Exception e){
            // Failures here are only toasted, not printed or logged.
            if(prefs.getBoolean("redirected",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears the ad slots of the current network. AdMob fields are set to null, so showAd() and
     * isPreloaded() skip them. Facebook objects are destroyed but stay in their fields. Unity has
     * nothing to release. The activity is used only for toasts.
     */
    public static void release(Activity activity){
        String errorMessage = emptyText;
        try {
            // The method returns early before setNetwork() has run.
            if (networkName == null)
                return;
            if (networkName.equals(networkAdMob)) {
                if (admobAdAlt != null) {
                    admobAdAlt = null;
                }
                if (admobAd != null) {
                    admobAd = null;
                }
            } else if (networkName.equals(networkFacebook)) {
                if (facebookAdAlt != null) {
                    facebookAdAlt.destroy();
                }
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
            } else if (networkName.equals(networkUnity)) {

            } else {
                // An unmatched network shows the "tufan" message when "redirected" is set.
                errorMessage = prefs.getString("tufan",emptyText);
                if(prefs.getBoolean("redirected",false)) {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            Log.e("alamgir",e.getMessage());
            errorMessage = e.getMessage();
            if(prefs.getBoolean("redirected",false)) {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    static void handleResult(int requestCode, int resultCode, Intent data){
        // Results with another code, or a cancelled delay screen, show nothing.
        if(requestCode==AdHelper.requestCode && resultCode==Activity.RESULT_OK) {
            showAd();
        }
    }

    /**
     * Shows the ad chosen by the last show call. fromShowLoaded picks the primary or alternate
     * slot, and "grabs" is set from "savior" just before the show. It relies on prefs, adActivity
     * and appContext as left by earlier calls.
     */
    static void showAd(){
        try {
            // The "savior" text is read once before branching and is used by every network branch.
            String shownGrab = prefs.getString("savior",emptyText);
            if (networkName.equals(networkAdMob)) {
                // fromShowLoaded holds whichever of showLoaded() or showPreloaded() ran last.
                if (fromShowLoaded) {
                    if (admobAd != null) {
                        // "grabs" is written just before the show, and only when the ad object
                        // exists.
                        prefs.edit().putString("grabs",shownGrab).apply();
                        admobAd.show();
                    }
                } else {
                    if (admobAdAlt != null) {
                        prefs.edit().putString("grabs",shownGrab).apply();
                        admobAdAlt.show();
                    }
                }
            } else if (networkName.equals(networkFacebook)) {
                if (fromShowLoaded) {
                    if (facebookAd != null) {
                        prefs.edit().putString("grabs",shownGrab).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookAdAlt != null) {
                        prefs.edit().putString("grabs",shownGrab).apply();
                        facebookAdAlt.show();
                    }
                }
            } else if (networkName.equals(networkUnity)) {
                // Unity always writes "grabs" and calls show, even if the placement is empty.
                if (fromShowLoaded) {
                    prefs.edit().putString("grabs",shownGrab).apply();
                    // Shown on adActivity, the activity of the last load call, not the one that
                    // called show.
                    UnityAds.show(adActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("grabs",shownGrab).apply();
                    UnityAds.show(adActivity, unityPlacementIdAlt);
                }
            } else {
                // An unmatched network only shows a toast, and "grabs" is not written.
                if(prefs.getBoolean("redirected",false)) {
                    Toast.makeText(appContext, prefs.getString("tufan",emptyText), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            // Errors, including a null networkName, are logged and toasted through appContext when
            // "redirected" is set.
            Log.e("alamgir",e.getMessage());
            if(prefs.getBoolean("redirected",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
