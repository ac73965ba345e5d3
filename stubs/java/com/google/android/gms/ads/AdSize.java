// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads, not served here): the banner
// size the app asks for. The stand-in banner fills no ad, so the size shapes nothing.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
