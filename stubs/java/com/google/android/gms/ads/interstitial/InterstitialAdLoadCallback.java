/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * The result of InterstitialAd.load, called on the main thread.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
