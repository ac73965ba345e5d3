// Stand-in for com.facebook.ads.CacheFlag (Audience Network, not served here): what an
// interstitial would cache; the stand-in loads nothing to cache.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
