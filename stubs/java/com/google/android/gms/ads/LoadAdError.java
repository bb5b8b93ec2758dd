/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.google.android.gms.ads;

/**
 * The error of a failed load.
 */
public class LoadAdError extends AdError {
}
