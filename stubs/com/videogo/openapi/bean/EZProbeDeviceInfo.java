// Stand-in for the camera cloud SDK's probe answer (com.videogo.openapi.bean.EZProbeDeviceInfo): what
// EZOpenSDK.probeDeviceInfo tells about a camera that is online and not yet in any account.
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private final String deviceSerial;
    private final String displayName;
    private final int cameraNum;

    public EZProbeDeviceInfo(String deviceSerial, String displayName, int cameraNum) {
        this.deviceSerial = deviceSerial;
        this.displayName = displayName;
        this.cameraNum = cameraNum;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    @Override
    public String toString() {
        return "EZProbeDeviceInfo{deviceSerial='" + deviceSerial + "', displayName='" + displayName + "', cameraNum=" + cameraNum + "}";
    }
}
