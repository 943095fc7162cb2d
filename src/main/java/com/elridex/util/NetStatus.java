/*
 * Answers connectivity questions from ConnectivityManager's active network record, looked up
 * through the application context. A missing service, or no active network, counts as not
 * connected.
 */
package com.elridex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetStatus {

    private NetStatus() {
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的网络是否为 WiFi
     */
    public static boolean isWiFi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Other transports, such as mobile data or ethernet, return false even when they are
        // connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
