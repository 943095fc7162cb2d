package com.elridex.entity.tool;

import com.elridex.entity.Device;
import com.elridex.entity.DreamKey;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.User;

import java.util.List;

/**
 * 登录结果
 * What the info server returns on login (and on key switch, device and family refresh): the
 * logged-in user, the current Dream Key and the account's family members, rooms, devices,
 * scenes and cameras.
 */
public class LoginResult {
    // 当前登录用户
    private User user;
    // 当前钥匙，为空表示没有钥匙
    private DreamKey dreamKey;
    // 家庭成员列表
    private List<User> userList;
    // 房间列表
    private List<Room> roomList;
    // 设备列表
    private List<Device> deviceList;
    // 场景列表
    private List<Scene> sceneList;
    // 摄像头列表（id为摄像头id）
    private List<Device> cameraList;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Null means the account has no current key, not a failed read.
     */
    public DreamKey getDreamKey() {
        return dreamKey;
    }

    public void setDreamKey(DreamKey dreamKey) {
        this.dreamKey = dreamKey;
    }

    /**
     * Each list is null when the answer leaves it out, so check before iterating.
     */
    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public List<Scene> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<Scene> sceneList) {
        this.sceneList = sceneList;
    }

    /**
     * These are Device objects, but their id is the camera id. Do not look them up among devices
     * by that id.
     */
    public List<Device> getCameraList() {
        return cameraList;
    }

    public void setCameraList(List<Device> cameraList) {
        this.cameraList = cameraList;
    }
}
