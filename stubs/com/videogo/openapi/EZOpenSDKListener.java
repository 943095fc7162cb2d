// Stand-in for the camera cloud SDK's listener holder (com.videogo.openapi.EZOpenSDKListener): the
// callback EZOpenSDK.startConfigWifi reports the camera's Wi-Fi set-up progress to (off the main thread).
package com.videogo.openapi;

public class EZOpenSDKListener {

    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
