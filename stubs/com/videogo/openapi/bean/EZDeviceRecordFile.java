// Stand-in for the camera cloud SDK's recording record (com.videogo.openapi.bean.EZDeviceRecordFile): one
// recording kept on a camera's storage card, from startTime (inclusive) to stopTime (exclusive).
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile {
    private Calendar startTime;
    private Calendar stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }

    @Override
    public String toString() {
        return "EZDeviceRecordFile{" + (startTime == null ? null : startTime.getTimeInMillis()) + "-"
                + (stopTime == null ? null : stopTime.getTimeInMillis()) + "}";
    }
}
