/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.google.android.gms.ads.initialization;

/**
 * The status handed to OnInitializationCompleteListener. The stand-in carries nothing.
 */
public interface InitializationStatus {
}
