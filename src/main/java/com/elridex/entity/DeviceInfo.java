package com.elridex.entity;

/**
 * Base of the device reports the control server pushes (code 16): which device (id), of which
 * type ("lamp", "airbox", ...), and its state (null: offline, "0": off, anything else: on).
 * SmartDeviceInfo adds the type-specific detail.
 */
public class DeviceInfo {
    // 设备id
    protected String id;
    // 设备状态
    protected String state;
    // 设备类型 如 "airbox" "hope"
    protected String type;
    // 设备型号
    protected String devType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * null means offline, so test for null before comparing with "0". Any non-null value other
     * than "0" counts as on.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }
}
