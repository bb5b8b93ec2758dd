/*
 * Stand-in for the IronSource mediation SDK, written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * The SDK's static entry point. Loads succeed once init was given a non-empty app key; every
 * load result is posted to the main looper. It holds one interstitial listener and one ready
 * interstitial at a time.
 */
public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private static String appKey;
    private static boolean interstitialReady;
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void init(Context context, String key, AD_UNIT... adUnits) {
        appKey = key;
    }

    public static void setMetaData(String key, String value) {
    }

    private static boolean initialized() {
        return appKey != null && !appKey.isEmpty();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Posts the result to the banner's listener; a banner destroyed by then hears nothing.
     */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        final boolean ok = initialized();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.destroyed || banner.listener == null) return;
            if (ok) banner.listener.onBannerAdLoaded();
            else banner.listener.onBannerAdLoadFailed(new IronSourceError());
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Posts onInterstitialAdReady (the interstitial becomes ready) or onInterstitialAdLoadFailed
     * to the listener set when the result arrives.
     */
    public static void loadInterstitial() {
        final boolean ok = initialized();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) interstitialReady = true;
            if (interstitialListener == null) return;
            if (ok) interstitialListener.onInterstitialAdReady();
            else interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
        });
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    /**
     * A ready interstitial reports opened, show succeeded and closed at once, and is then used
     * up. Without one, onInterstitialAdShowFailed.
     */
    public static void showInterstitial(String placementName) {
        if (interstitialListener == null) return;
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError());
            return;
        }
        interstitialReady = false;
        InterstitialListener listener = interstitialListener;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        listener.onInterstitialAdClosed();
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
