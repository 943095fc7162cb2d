// Stand-in for the doorbell account server SDK's app registration (com.libhttp.http.HttpRegistrant): the
// id this app is registered under at the doorbell account server (used to build third-party union ids).
package com.libhttp.http;

public class HttpRegistrant {
    private static final HttpRegistrant INSTANCE = new HttpRegistrant();

    private final String mAppId = "smarthome-app";

    public static HttpRegistrant getInstance() {
        return INSTANCE;
    }

    public String getAPPID() {
        return mAppId;
    }
}
