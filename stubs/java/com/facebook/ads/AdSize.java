// Stand-in for com.facebook.ads.AdSize (Audience Network, not served here): the banner size the
// app asks for. The stand-in banner fills no ad, so the size shapes nothing.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
