/*
 * Turns control-server JSON messages into local state changes. decode parses a message, skips it
 * when its phone belongs to the logged-in user, then dispatches on code to a handler that reads
 * the data field as the matching entity. Each handler switches on act. It inserts or deletes
 * through a repository, or edits a copy loaded from one and saves it with update, and then calls
 * SubscriberManager.notifyDataArrived with the code and act. The room, scene, linkage and device
 * handlers return without notifying on null data, an unknown act or a record missing locally.
 * decode's result holds only the code, plus the data for code 0.
 */
package com.elridex.tool.ctrl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elridex.MyApp;
import com.elridex.data.LinkageRepo;
import com.elridex.data.RoomRepo;
import com.elridex.data.SceneRepo;
import com.elridex.data.UserRepo;
import com.elridex.entity.Device;
import com.elridex.entity.Personalized;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.SmartDeviceInfo;
import com.elridex.entity.User;
import com.elridex.entity.deviceinfo.AirInfo;
import com.elridex.entity.deviceinfo.NatherInfo;
import com.elridex.entity.deviceinfo.PlayerProgress;
import com.elridex.entity.deviceinfo.VeigaInfo;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.KeyTool;
import com.elridex.tool.LinkageTool;
import com.elridex.tool.RoomTool;
import com.elridex.tool.SceneTool;
import com.elridex.tool.SubscriberManager;
import com.elridex.tool.UserTool;
import com.elridex.util.Log;

import java.util.List;

public class DataDecode {

    private static final String TAG = "DataDecode";
    private static final String KEY_CODE = "code";
    private static final String KEY_ACT = "act";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_DATA = "data";

    public static CtrlModel decode(String serverMsg) {
        CtrlModel model = null;
        JSONObject jsonObject = null;
        try {
            // Malformed text raises JSONException, which is logged and turned into a null result.
            jsonObject = JSONObject.parseObject(serverMsg);
        } catch (JSONException e) {
            Log.e(TAG, "从服务端来的数据解析成json异常:" + serverMsg, e);
            return model;
        }

        String phone = jsonObject.getString(KEY_PHONE);
        // A message carrying the logged-in user's phone is treated as the echo of this user's own
        // operation and is not handled again.
        if (UserTool.isLoginInUser(phone)) {
            Log.d(TAG, "decode: >>>>>>>>自己操作的广播数据，不再次处理");
            return model;
        }

        model = new CtrlModel();
        // fastjson's getIntValue yields 0 for a missing key. A message without code therefore
        // takes the code 0 branch, and one without act is handled as act 0.
        int code = jsonObject.getIntValue(KEY_CODE);
        int act = jsonObject.getIntValue(KEY_ACT);
        model.setCode(code);
        switch (code) {
            case 32:
                // For code 32 the notice number travels in data, not act. For example, code 32
                // with data 26 reaches handleRetServerNotice as act 26, the user-removed case.
                act = jsonObject.getIntValue(KEY_DATA);
                handleRetServerNotice(code, act);
                break;
            case 1:
                SubscriberManager.getInstance().notifyDataArrived(256, 22, true);
                break;
            case 0:
                // This is the only branch that fills the model's data. getInteger may return null
                // here.
                model.setData(jsonObject.getInteger(KEY_DATA));
                break;
            case 50:
                // The data field is taken as a string and parsed into the entity for this code.
                // handleRetUser treats a null entity as nothing to do, except for act 4.
                handleRetUser(code, act, JSON.parseObject(jsonObject.getString(KEY_DATA), User.class));
                break;
            case 52:
                handleRetRoom(code, act, JSON.parseObject(jsonObject.getString(KEY_DATA), Room.class));
                break;
            case 53:
                // For act 5, data holds a list of devices, which convert collapses into one
                // Device.
                if (act == 5) {
                    handleRetDevice(code, act, (Device)convert(code, act, jsonObject));
                } else {
                    handleRetDevice(code, act, JSON.parseObject(jsonObject.getString(KEY_DATA), Device.class));
                }
                break;
            case 48:
                handleRetScene(code, act, JSON.parseObject(jsonObject.getString(KEY_DATA), Scene.class));
                break;
            case 51:
                handleRetLinkage(code, act, JSON.parseObject(jsonObject.getString(KEY_DATA), Personalized.class));
                break;
            case 16:
                // Device state reports bypass the handleRet methods and are skipped when data does
                // not parse.
                SmartDeviceInfo deviceInfo = decodeDeviceInfo(jsonObject);
                if (deviceInfo != null) {
                    updateDevice(code, deviceInfo);
                }
                break;
            default:
                break;
        }

        return model;
    }


    /**
     * Always notifies subscribers with (code, act, null), even for acts it does not recognise.
     * Acts 0, 1 and 26 disconnect and set a MyApp flag. Acts 22 and 35 mark the most recent key
     * invalid or valid, so a recent key must exist.
     */
    private static void handleRetServerNotice(int code, int act) {
        switch (act) {
            case 0:
            case 1:
                Netty.getInstance().disconnect(false);
                MyApp.get().isCurUserLoginElsewhere = true;
                break;
            case 22:   // 钥匙无效
                KeyTool.getKeyRepo().getRecentKey().setState(false);
                break;
            case 35:   // 钥匙有效
                KeyTool.getKeyRepo().getRecentKey().setState(true);
                break;
            case 26:  // 用户被删除
                Netty.getInstance().disconnect(false);
                MyApp.get().isCurUserRemoved = true;
                break;
            default:
                break;
        }
        SubscriberManager.getInstance().notifyDataArrived(code, act, null);
    }

    public static void handleRetUser(int code, int act, User data) {
        // Act 4 only sets the password-changed flag, so it is the one act allowed null data.
        // Unlike the other handlers, an unrecognised act still reaches the notification, and only
        // acts 1 and 3 produce a copy to save.
        if (act != 4 && data == null) {  // 除了修改密码外，data不能为空
            return;
        }

        UserRepo repo = UserTool.getUserRepo();
        User localData = null;
        switch (act) {
            case 1:
                // For the logged-in user, jurisdiction 3 sets isCurUserJurNone and disconnects,
                // and any other value sets isCurUserJurChanged. Either way the new value is saved
                // below.
                if (UserTool.isLoginInUser(data.getUserPhone())) {
                    localData = repo.getUser();
                    localData.setJurisdiction(data.getJurisdiction());
                    if (data.getJurisdiction() == 3) {
                        MyApp.get().isCurUserJurNone = true;
                        // 踢下线
                        Netty.getInstance().disconnect(false);
                    } else {
                        MyApp.get().isCurUserJurChanged = true;
                    }
                } else {
                    // Another user who is missing locally ends the call without saving or
                    // notifying.
                    localData = repo.getData2(data.getUserPhone());
                    if (localData != null) {
                        localData.setJurisdiction(data.getJurisdiction());
                    } else {
                        return;
                    }
                }
                break;
            case 2:
                if (UserTool.isLoginInUser(data.getUserPhone())) {
                    // 踢下线
                    Netty.getInstance().disconnect(false);
                    MyApp.get().isCurUserRemoved = true;
                } else {
                    repo.delete(data.getUserPhone());
                }
                break;
            case 3:
                if (UserTool.isLoginInUser(data.getUserPhone())) {
                    // Only the logged-in user's doorbell alarm is stored. Another user's change is
                    // notified but not saved.
                    localData = UserTool.getUser();
                    localData.setDoorBellAlarm(data.getDoorBellAlarm());
                }
                break;
            case 4:
                MyApp.get().isCurUserPwdChanged = true;
                break;
            case 9:  // 其他人已经 或者 拒绝回复门铃的呼叫
                // The broadcast goes out only when someone other than the logged-in user answered,
                // with the doorbell id under KEY_ID.
                if (!UserTool.isLoginInUser(data.getUserPhone())) {
                    Intent intent = new Intent("mj.intent.action.OTHER_USER_HANDLED_CALL_NOTICE");
                    intent.putExtra("KEY_ID", data.getDoorBellID());
                    MyApp.get().sendBroadcast(intent);
                }
                break;
            default:
                break;
        }

        if (localData != null) {
            repo.update(localData);
        }

        SubscriberManager.getInstance().notifyDataArrived(code, act, data);
    }

    /**
     * Linkage acts: 1 inserts, 3 deletes by id, 2 copies scene, device, sort, standard, time and
     * week onto the stored record, and 4 copies only the state. The numbering differs from scenes,
     * where 2 inserts and 1 edits.
     */
    public static void handleRetLinkage(int code, int act, Personalized data) {
        if (data == null) {
            return;
        }

        LinkageRepo repo = LinkageTool.getRepo();
        Personalized localData = null;
        switch (act) {
            case 1:
                repo.insert(data);
                break;
            case 3:
                repo.delete(data.getId());
                break;
            case 2:
                localData = repo.getData2(data.getId());
                if (localData != null) {
                    localData.setSceneId(data.getSceneId());
                    localData.setDevId(data.getDevId());
                    localData.setSort(data.getSort());
                    localData.setStandard(data.getStandard());
                    localData.setTime(data.getTime());
                    localData.setWeek(data.getWeek());
                } else {
                    return;
                }
                break;
            case 4:
                localData = repo.getData2(data.getId());
                if (localData != null) {
                    localData.setState(data.getState());
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        if (localData != null) {
            repo.update(localData);
        }

        SubscriberManager.getInstance().notifyDataArrived(code, act, data);
    }

    public static void handleRetScene(int code, int act, Scene data) {
        if (data == null) {
            return;
        }

        SceneRepo repo = SceneTool.getRepo();
        Scene localData = null;
        switch (act) {
            case 2:
                repo.insert(data);
                break;
            case 3:
                repo.delete(data.getSceneId());
                break;
            case 1:  // 修改场景
                // Only icon and name are copied. Inserts and deletes skip the update call but
                // still notify.
                localData = repo.getData2(data.getSceneId());
                if (localData != null) {
                    localData.setIcon(data.getIcon());
                    localData.setSceneName(data.getSceneName());
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        if (localData != null) {
            repo.update(localData);
        }

        SubscriberManager.getInstance().notifyDataArrived(code, act, data);
    }

    public static void handleRetRoom(int code, int act, Room data) {
        if (data == null) {
            return;
        }

        RoomRepo repo = RoomTool.getRoomRepo();
        Room localData = null;
        switch (act) {
            case 1:
                repo.insert(data);
                break;
            case 4:
                // Deleting a room also removes it from the user repository and passes the room id
                // to the device repository's delete.
                UserTool.getUserRepo().deleteRoom(data.getRoomId());
                repo.delete(data.getRoomId());
                DeviceTool.getDeviceRepo().delete(data.getRoomId());
                break;
            case 3:  // 修改房间名
                localData = RoomTool.getRoom(data.getRoomId());
                if (localData != null) {
                    localData.setRoomName(data.getRoomName());
                } else {
                    return;
                }
                break;
            case 2:  // 修改房间背景
                localData = RoomTool.getRoom(data.getRoomId());
                if (localData != null) {
                    localData.setBackground(data.getBackground());
                } else {
                    return;
                }
                break;
            case 5:
                localData = RoomTool.getRoom(data.getRoomId());
                if (localData != null) {
                    localData.setCo2(data.getCo2());
                    localData.setH(data.getH());
                    localData.setPm(data.getPm());
                    localData.setT(data.getT());
                    localData.setTvoc(data.getTvoc());
                    // The merged local room replaces data, so subscribers receive the whole stored
                    // room rather than a payload holding only the readings.
                    data = localData;
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        if (localData != null) {
            RoomTool.getRoomRepo().update(localData);
        }

        SubscriberManager.getInstance().notifyDataArrived(code, act, data);
    }

    /**
     * Gives a result only for code 53 with act 5. The device list becomes one Device whose id
     * joins every id with a colon and whose room id comes from the first entry. For example, ids
     * "a" and "b" in room 3 give id "a:b" with room 3.
     */
    private static Object convert(int code, int act, JSONObject jsonObject) {
        Object converted = null;
        switch (code) {
        case 53:
            switch (act) {
            case 5:
                List<Device> devices = JSONObject.parseArray(jsonObject.getString(KEY_DATA), Device.class);
                int size = devices.size();
                // An empty list leaves converted null, so handleRetDevice returns without doing
                // anything.
                if (size > 0) {
                    Device device = new Device();
                    device.setRoomId(devices.get(0).getRoomId());
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        if (i != 0) {
                            sb.append(":");
                        }
                        sb.append(devices.get(i).getId());
                    }
                    device.setId(sb.toString());
                    converted = device;
                }
                break;
            default:
                break;
            }
            break;
        }
        return converted;
    }

    public static void handleRetDevice(int code, int act, Device data) {
        if (data == null) {
            return;
        }

        Device localData = null;
        switch (act) {
            case 1:  // 修改设备的房间
                // A device missing locally ends the call without notifying.
                localData = DeviceTool.getDevice(data.getId());
                if (localData != null) {
                    Integer oldRoomId = localData.getRoomId();
                    localData.setRoomId(data.getRoomId());
                    // 清除原房间的环境数据
                    if (localData.getTypeInt() == 10) {
                        // When the moved device's type number is 10, the old room's environment
                        // data is cleared. Subscribers then get that room under code 52, act 5,
                        // the same pair handleRetRoom uses for environment readings.
                        Room room = RoomTool.clearEnvironmentData(oldRoomId);
                        if (room != null) {
                            SubscriberManager.getInstance().notifyDataArrived(52, 5, room);
                        }
                    }
                } else {
                    return;
                }
                break;
            case 5:
                // The combined device from convert is passed to updateRoom with its colon-joined
                // ids unchanged. No local copy is loaded, so nothing is saved below.
                DeviceTool.getDeviceRepo().updateRoom(data);
                break;
            default:
                return;
        }

        if (localData != null) {
            DeviceTool.getDeviceRepo().update(localData);
        }

        SubscriberManager.getInstance().notifyDataArrived(code, act, data);
    }

    private static SmartDeviceInfo decodeDeviceInfo(JSONObject jsonObject) {
        // devInfo arrives untyped. Its string form is parsed again into the class chosen by the
        // device type, and for any other type it is replaced by null.
        SmartDeviceInfo info = JSON.parseObject(jsonObject.getString(KEY_DATA), SmartDeviceInfo.class);
        if (info == null) {
            return info;
        }
        if (info.getDevInfo() != null) {
            Object devData = null;
            switch (info.getType()) {
                case "airbox":
                    devData = JSON.parseObject(info.getDevInfo().toString(), AirInfo.class);
                    break;
                case "nather":
                    devData = JSON.parseObject(info.getDevInfo().toString(), NatherInfo.class);
                    break;
                case "veiga":
                    devData = JSON.parseObject(info.getDevInfo().toString(), VeigaInfo.class);
                    break;
                case "hope":
                    devData = JSON.parseObject(info.getDevInfo().toString(), PlayerProgress.class);
                    break;
                default:
                    break;
            }
            info.setDevInfo(devData);
        }
        return info;
    }

    /**
     * Handles a state report for a device found in the local repository; unknown ids are ignored
     * without notifying. For a known device it finally notifies under act -1 with the report,
     * whether or not the state changed.
     */
    private static void updateDevice(int code, SmartDeviceInfo info) {
        if (info == null) {
            return;
        }

        Device device = DeviceTool.getDeviceRepo().getData2(info.getId());
        if (device != null) {
            // The state is saved and announced under (256, 1, device id) only when it changed,
            // with null and non-null counting as different. For example, null to "on" or "on" to
            // "off" save and notify, while "on" to "on" or null to null do neither.
            String oldState = device.getState();
            device.setState(info.getState());
            // update data to database
            if (oldState == null) {
                if (device.getState() != null) {
                    DeviceTool.getDeviceRepo().update(device);
                    // 通知UI一个设备状态发生改变了
                    SubscriberManager.getInstance().notifyDataArrived(256,
                            1, device.getId());
                }
            } else {
                if (device.getState() == null) {
                    DeviceTool.getDeviceRepo().update(device);
                    // 通知UI一个设备状态发生改变了
                    SubscriberManager.getInstance().notifyDataArrived(256,
                            1, device.getId());
                } else if (!oldState.equals(device.getState())) {
                    DeviceTool.getDeviceRepo().update(device);
                    // 通知UI一个设备状态发生改变了
                    SubscriberManager.getInstance().notifyDataArrived(256,
                            1, device.getId());
                }
            }

            // 更新本地数据一次后，UI重新获取本地数据更新界面
            SubscriberManager.getInstance().notifyDataArrived(code, -1, info);
        }
    }

}
