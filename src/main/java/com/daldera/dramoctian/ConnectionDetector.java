package com.daldera.dramoctian;

import android.content.Context;

/**
 * Tells whether the device has a usable network connection.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return HttpRequest.checkInternetConnection(context);
    }
}
