// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, not served here). It
// fills no ad: it never becomes loaded, so show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    // Nothing is requested, so the unit id is not kept.
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
