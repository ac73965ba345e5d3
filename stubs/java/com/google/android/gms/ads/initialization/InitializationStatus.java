// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads,
// not served here): handed to the completion listener; it carries no adapter states.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
