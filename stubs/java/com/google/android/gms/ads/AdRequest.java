// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, not served here). The
// stand-in ads fill no ad, so a request carries nothing; a load fails with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
