// Stand-in for the camera cloud SDK's device record (com.videogo.openapi.bean.EZDeviceInfo): a device of
// the account as EZOpenSDK.getDeviceList reports it (status 1 online, 2 offline; isEncrypt 1 when the
// video is encrypted with the device's verify code). Parcelable because screens pass it in Intent extras.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a device's fields and its camera list behind plain getters and setters and round-trips
 * them through a Parcel in one fixed order; the cameras are written as a typed list and read back
 * through EZCameraInfo.CREATOR, so both classes' field orders must match.
 */
public class EZDeviceInfo implements Parcelable {
    private String deviceSerial;
    private String deviceName;
    private String deviceCover;
    private int status;
    private int isEncrypt;
    private List<EZCameraInfo> cameraInfoList = new ArrayList<>();

    public EZDeviceInfo() {
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceCover() {
        return deviceCover;
    }

    public void setDeviceCover(String deviceCover) {
        this.deviceCover = deviceCover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    public void setCameraInfoList(List<EZCameraInfo> cameraInfoList) {
        this.cameraInfoList = cameraInfoList;
    }

    protected EZDeviceInfo(Parcel in) {
        deviceSerial = in.readString();
        deviceName = in.readString();
        deviceCover = in.readString();
        status = in.readInt();
        isEncrypt = in.readInt();
        cameraInfoList = in.createTypedArrayList(EZCameraInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(deviceName);
        dest.writeString(deviceCover);
        dest.writeInt(status);
        dest.writeInt(isEncrypt);
        dest.writeTypedList(cameraInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel in) {
            return new EZDeviceInfo(in);
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "EZDeviceInfo{deviceSerial='" + deviceSerial + "', deviceName='" + deviceName + "', status=" + status
                + ", isEncrypt=" + isEncrypt + ", cameras=" + cameraInfoList + "}";
    }
}
