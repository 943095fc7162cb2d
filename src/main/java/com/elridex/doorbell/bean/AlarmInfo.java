/*
 * Carries one doorbell alarm event. The eleven-argument constructor only stores values. The
 * two-argument constructor stores the id and type, then posts itself on the default EventBus,
 * leaving every other field at null or 0.
 */
package com.elridex.doorbell.bean;

import org.greenrobot.eventbus.EventBus;

/**
 * 门铃报警信息(P2P回调 vAllarmingWitghTime 的全部参数)，通过 EventBus 发出；type 为 13 是访客呼叫。
 */
public class AlarmInfo {

    private String srcId;
    private int type;
    private int option;
    private int group;
    private int item;
    private int imageCounts;
    private String imagePath;
    private String alarmCapDir;
    private String videoPath;
    private String sensorName;
    private int deviceType;

    public AlarmInfo(String srcId, int type, int option, int group, int item, int imageCounts,
                     String imagePath, String alarmCapDir, String videoPath, String sensorName, int deviceType) {
        this.srcId = srcId;
        this.type = type;
        this.option = option;
        this.group = group;
        this.item = item;
        this.imageCounts = imageCounts;
        this.imagePath = imagePath;
        this.alarmCapDir = alarmCapDir;
        this.videoPath = videoPath;
        this.sensorName = sensorName;
        this.deviceType = deviceType;
    }

    /**
     * 模拟一次报警：只带门铃ID和类型，创建后立即通过 EventBus 发出
     */
    public AlarmInfo(String srcId, int type) {
        this.srcId = srcId;
        this.type = type;
        // Posted from inside the constructor, so subscribers may receive the object before the
        // caller's new expression returns.
        EventBus.getDefault().post(this);
    }

    /**
     * 门铃ID
     */
    public String getSrcId() {
        return srcId;
    }

    /**
     * 报警类型，13 为访客呼叫
     */
    public int getType() {
        return type;
    }
}
