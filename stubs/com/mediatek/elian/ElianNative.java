// Stand-in for the Wi-Fi provisioning library (com.mediatek.elian.ElianNative) that sends the Wi-Fi name
// and password over the air to a doorbell being set up. No radio and no native code here: it keeps what
// was last sent and whether it is still sending, for whoever plays the doorbell.
package com.mediatek.elian;

public class ElianNative {
    private static String sSsid;
    private static String sPassword;
    private static String sCustom;
    private static byte sAuthMode;
    private static boolean sSending;

    private String mTarget;
    private int mSendV1;
    private int mSendV4;

    public void InitSmartConnection(String target, int sendV1, int sendV4) {
        mTarget = target;
        mSendV1 = sendV1;
        mSendV4 = sendV4;
    }

    public void StartSmartConnection(String ssid, String password, String custom, byte authMode) {
        synchronized (ElianNative.class) {
            sSsid = ssid;
            sPassword = password;
            sCustom = custom;
            sAuthMode = authMode;
            sSending = true;
        }
    }

    public void StopSmartConnection() {
        synchronized (ElianNative.class) {
            sSending = false;
        }
    }

    public static synchronized String getLastSsid() {
        return sSsid;
    }

    public static synchronized String getLastPassword() {
        return sPassword;
    }

    public static synchronized byte getLastAuthMode() {
        return sAuthMode;
    }

    public static synchronized boolean isSending() {
        return sSending;
    }
}
