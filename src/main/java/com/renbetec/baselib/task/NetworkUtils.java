/*
 * Reads connectivity state through the system ConnectivityManager.
 */
package com.renbetec.baselib.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@SuppressWarnings("unused")
public class NetworkUtils {

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // True only when an active network exists, it is Wi-Fi and it is connected; with no active
        // network the result is false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }
}
