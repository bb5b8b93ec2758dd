/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.google.android.gms.ads;

/**
 * Banner events, called on the main thread. Every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
