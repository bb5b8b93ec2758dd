/*
 * Stand-in for the IronSource mediation SDK, written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.ironsource.mediationsdk;

/**
 * A banner size: its height in dp.
 */
public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize(50);

    private final int height;

    public ISBannerSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
