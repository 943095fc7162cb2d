/*
 * Builds outgoing control-server messages. Each public method fills a payload (a User, Scene,
 * Command, Integer heartbeat or login info), wraps it in a CtrlModel with a numeric code and
 * optional act, and passes it to the private send(CtrlModel). That method serializes the model
 * with fastjson and writes the string to the Netty connection. When the network flag is off it
 * notifies subscribers with (256, 16, null) and drops the message. It also drops the message
 * silently when ConnectTool.isLoginScsButDiscardCtrlServer(false) returns true. Nothing is queued
 * or retried.
 */
package com.elridex.tool.ctrl;

import com.alibaba.fastjson.JSON;
import com.elridex.entity.Command;
import com.elridex.entity.Device;
import com.elridex.entity.Scene;
import com.elridex.entity.User;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.ConnectTool;
import com.elridex.tool.KeyTool;
import com.elridex.tool.SubscriberManager;
import com.elridex.tool.UserTool;
import com.elridex.util.Log;
import com.elridex.util.RuntimeReceiver;

public class CommandTool {
    private static final String TAG = "CommandTool";
    private static final String CMD_READ = "read";

    /**
     * Sends code 50, act 9 with only the logged-in user's phone and the doorbell id. DataDecode
     * turns the same code and act from another user into the OTHER_USER_HANDLED_CALL_NOTICE
     * broadcast.
     */
    public static void sendDoorbellCallHandled(String doorbellId) {
        User user = new User();
        user.setUserPhone(UserTool.getUser().getUserPhone());
        user.setDoorBellID(doorbellId);
        send(50, 9, user);
    }

    /**
     * The current user and the most recent key must already be loaded, because both getters are
     * dereferenced directly.
     */
    public static void sendSceneExecCmd(String id) {
        Scene scene = new Scene();
        scene.setSceneId(id);
        scene.setPhone(UserTool.getUserRepo().getUser().getUserPhone());
        scene.setKeyId(KeyTool.getKeyRepo().getRecentKey().getKeyId());
        send(24, scene);
    }

    public static void sendDeviceCtrlCmd(Device device, String command, String order) {
        sendDeviceCtrlCmd(device, command, order, null);
    }

    public static void sendDeviceCtrlCmd(Device device, String command, Integer standby) {
        sendDeviceCtrlCmd(device, command, null, standby);
    }

    /**
     * The two shorter overloads pass null for whichever of order or standby they lack. fastjson's
     * default serialization leaves null fields out of the JSON.
     */
    public static void sendDeviceCtrlCmd(Device device, String command, String order, Integer standby) {
        Log.d(TAG, "sendDeviceCtrlCmd: 发送设备控制命令");
        Command cmd = new Command();
        cmd.setDevId(device.getId());
        cmd.setCmdStr(command);
        cmd.setStandby(standby);
        cmd.setOrder(order);
        cmd.setType(device.getType());
        cmd.setDevName(device.getName());
        // A door device always gets standby 1, whatever value was passed in. A device with a null
        // type throws here.
        if (device.getType().equals("door")) {
            cmd.setStandby(1);
        }

        sendDeviceCtrl(cmd);
    }

    // 空气温度
    public static void sendDeviceCtrlTempCmd(Device device, String command, Integer setT) {
        // Sets setT instead of standby or order, and skips the door override that the general
        // overload applies.
        Command cmd = new Command();
        cmd.setDevId(device.getId());
        cmd.setCmdStr(command);
        cmd.setSetT(setT);
        cmd.setType(device.getType());
        cmd.setDevName(device.getName());
        sendDeviceCtrl(cmd);
    }

    // 点歌  记录播放进度
    public static void sendMusicProgressCmd(Device device, String command, Integer standBy) {
        // Carries only standby. As with the temperature variant, door devices keep the standby
        // passed in.
        Command cmd = new Command();
        cmd.setDevId(device.getId());
        cmd.setCmdStr(command);
        cmd.setStandby(standBy);
        cmd.setType(device.getType());
        cmd.setDevName(device.getName());
        sendDeviceCtrl(cmd);
    }

    public static void sendGetDeviceDetail(String devId, String type) {
        Command command = new Command();
        // Code 16 with command "read" and no order or standby asks for a device's data. DataDecode
        // parses incoming code 16 messages as device info.
        command.setCmdStr(CMD_READ);
        command.setDevId(devId);
        command.setType(type);
        send(16, command);
    }

    public static void sendHeart(Integer heart) {
        // The heartbeat is code 0 with the default act 0.
        CtrlModel<Integer> model = new CtrlModel<>(0, heart);
        send(model);
    }

    // 手机APP登录  TCP登录
    public static void sendLoginInfo() {
        // Code 1. An incoming code 1 makes DataDecode notify subscribers with (256, 22, true).
        CtrlModel<User> model = new CtrlModel<>(1, UserTool.getCtrlServerLoginInfo());
        send(model);
    }

    // *************************控制端基础接口****************************************************************

    private static void sendDeviceCtrl(Object data) {
        // Every device control variant shares code 16 with the read request.
        send(new CtrlModel(16, data));
    }

    private static void send(int code, Object data) {
        send(new CtrlModel(code, data));
    }

    private static void send(int code, int act, Object data) {
        send(new CtrlModel(code, act, data));
    }

    private static void send(CtrlModel model) {
        if (!RuntimeReceiver.sNetWorkValid) {
            SubscriberManager.getInstance().notifyDataArrived(256, 16, null);
            return;
        }
        if (!ConnectTool.isLoginScsButDiscardCtrlServer(false)) {
            String content = JSON.toJSONString(model);
            Log.d(TAG, "<<<<<------- SEND TO CONTROL SERVER:" + content);
            Netty.getInstance().sendMsg(content);
        }
    }
}
