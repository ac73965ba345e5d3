/*
 * Reports whether the device has a usable network: the active NetworkInfo must exist, be available
 * and be connected, otherwise the result is false.
 */
package com.daldera.dramoctian;

import android.content.Context;
import android.net.ConnectivityManager;

public class HttpRequest {
	public static boolean checkInternetConnection(Context pContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
	}}
