/*
 * Mutable record of one doorbell call: the doorbell id, the Android Notification built for it,
 * that notification's content text and an int handled flag.
 */
package com.elridex.entity.tool;

import android.app.Notification;

public class DoorbellCall {
    /**
     * state is an int defaulting to 0, so a new call starts as STATE_UNHANDLE; setState accepts
     * any int, not only these two constants.
     */
    public static final int STATE_UNHANDLE = 0;
    public static final int STATE_HANDLED = 1;

    private String doorbellId;
    private Notification notification;
    private int state;
    private String notificationContentText;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDoorbellId() {
        return doorbellId;
    }

    public void setDoorbellId(String doorbellId) {
        this.doorbellId = doorbellId;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public String getNotificationContentText() {
        return notificationContentText;
    }

    public void setNotificationContentText(String notificationContentText) {
        this.notificationContentText = notificationContentText;
    }
}
