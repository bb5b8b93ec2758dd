/*
 * Stand-in for the IronSource mediation SDK, written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * A banner placeholder: a dark blue box saying "IronSource banner", as high as its size.
 * IronSource.loadBanner reports to its listener.
 */
public class IronSourceBannerLayout extends TextView {
    BannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setText("IronSource banner");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 60, 120));
        setHeight((int) (size.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
