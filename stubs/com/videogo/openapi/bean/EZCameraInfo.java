// Stand-in for the camera cloud SDK's channel record (com.videogo.openapi.bean.EZCameraInfo): one camera
// (channel) of a device in the account, as EZOpenSDK.getDeviceList reports it. Parcelable because it
// travels inside EZDeviceInfo in Intent extras.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.openapi.EZConstants;

/**
 * Keeps one camera channel's fields behind plain getters and setters and round-trips them through
 * a Parcel in one fixed field order, which the Parcel constructor and writeToParcel must keep in
 * step; the video level travels as its enum ordinal, with -1 standing for null.
 */
public class EZCameraInfo implements Parcelable {
    private String deviceSerial;
    private int cameraNo;
    private String cameraName;
    private String cameraCover;
    private EZConstants.EZVideoLevel videoLevel;

    public EZCameraInfo() {
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraCover() {
        return cameraCover;
    }

    public void setCameraCover(String cameraCover) {
        this.cameraCover = cameraCover;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(EZConstants.EZVideoLevel videoLevel) {
        this.videoLevel = videoLevel;
    }

    protected EZCameraInfo(Parcel in) {
        deviceSerial = in.readString();
        cameraNo = in.readInt();
        cameraName = in.readString();
        cameraCover = in.readString();
        int level = in.readInt();
        videoLevel = level < 0 ? null : EZConstants.EZVideoLevel.values()[level];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(cameraNo);
        dest.writeString(cameraName);
        dest.writeString(cameraCover);
        dest.writeInt(videoLevel == null ? -1 : videoLevel.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EZCameraInfo> CREATOR = new Creator<EZCameraInfo>() {
        @Override
        public EZCameraInfo createFromParcel(Parcel in) {
            return new EZCameraInfo(in);
        }

        @Override
        public EZCameraInfo[] newArray(int size) {
            return new EZCameraInfo[size];
        }
    };

    @Override
    public String toString() {
        return "EZCameraInfo{deviceSerial='" + deviceSerial + "', cameraNo=" + cameraNo + ", cameraName='" + cameraName
                + "', videoLevel=" + videoLevel + "}";
    }
}
