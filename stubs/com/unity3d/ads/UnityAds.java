// Stand-in for Unity Ads (UnityAds): ad services are not rebuilt here. A placement asked about
// with isReady becomes ready when the SDK is initialised with a game id; showing a ready one
// completes, any other reports an error. Listeners hear it on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        if (gameId == null || gameId.isEmpty()) {
            post(new Runnable() {
                public void run() {
                    unityListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id was given");
                }
            });
            return;
        }
        for (final String placementId : asked) {
            if (ready.add(placementId)) {
                post(new Runnable() {
                    public void run() {
                        unityListener.onUnityAdsReady(placementId);
                    }
                });
            }
        }
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        post(new Runnable() {
            public void run() {
                if (ready.contains(placementId)) {
                    current.onUnityAdsStart(placementId);
                    current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    current.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
