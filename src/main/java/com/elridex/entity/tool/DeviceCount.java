/*
 * Holds one row of a device count; the setters store values as given with no checks, so nothing
 * keeps onNumber at or below sumNumber, or sumNumber from being negative.
 */
package com.elridex.entity.tool;

/**
 * 设备数量统计
 * For one device type (typeInt, see DeviceTool.getTypeInt) in one room (roomId -1: all rooms):
 * how many devices there are and how many are on.
 */
public class DeviceCount {
    // 设备类型
    private String type;
    // 设备类型编号
    private int typeInt;
    // 房间id
    private Integer roomId;
    // 房间名称
    private String roomName;
    // 设备总数
    private int sumNumber;
    // 开启的设备数
    private int onNumber;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeInt() {
        return typeInt;
    }

    public void setTypeInt(int typeInt) {
        this.typeInt = typeInt;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getSumNumber() {
        return sumNumber;
    }

    public void setSumNumber(int sumNumber) {
        this.sumNumber = sumNumber;
    }

    public int getOnNumber() {
        return onNumber;
    }

    public void setOnNumber(int onNumber) {
        this.onNumber = onNumber;
    }

    @Override
    public String toString() {
        // roomId prints as "null" when unset; type and roomName are quoted.
        return "DeviceCount{" +
                "type='" + type + '\'' +
                ", typeInt=" + typeInt +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", sumNumber=" + sumNumber +
                ", onNumber=" + onNumber +
                '}';
    }
}
