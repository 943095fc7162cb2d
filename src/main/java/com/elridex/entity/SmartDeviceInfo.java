/*
 * Extends DeviceInfo with an untyped devInfo payload; the id, state, type and devType fields come
 * from the base class. Each constructor fills only a subset of these fields and leaves the others
 * at their defaults.
 */
package com.elridex.entity;

public class SmartDeviceInfo extends  DeviceInfo {
    private Object devInfo;


    public SmartDeviceInfo() {
    }

    /**
     * Sets devType but leaves devInfo null.
     */
    public SmartDeviceInfo(String id, String state, String devType,String type) {
        this.id = id;
        this.state = state;
        this.type = type;
        this.devType=devType;
    }

    /**
     * Sets devInfo but leaves devType unset.
     */
    public SmartDeviceInfo(String id, String state, String type, Object devInfo) {
        this.id = id;
        this.state = state;
        this.type = type;
        this.devInfo = devInfo;
    }

    public SmartDeviceInfo(String devID, String state, String type) {
        this.id=devID;
        this.state = state;
        this.type = type;
    }

    public SmartDeviceInfo(String devID, String state, String type,long cmdID) {
        this.id=devID;
        this.state = state;
        this.type = type;
    }

    /**
     * Returns whatever object was stored, so callers must cast it to the type they expect.
     */
    public Object getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(Object devInfo) {
        this.devInfo = devInfo;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // devType is not part of this text.
        return "SmartDeviceInfo [id=" + id + ", state=" + state + ", type=" + type + ", devInfo=" + devInfo + "]";
    }
}
