/*
 * Turns stored codes and ids into display text: journal commands, week-day lists, linkage types,
 * permission levels, device types, video quality, and user, scene, device and room names. Plain
 * mappings switch on the input and mostly fall back to the raw value. Name lookups go through the
 * UserTool, SceneTool, DeviceTool and RoomTool repositories and return fixed placeholder text when
 * nothing is found. Every getDeviceName overload ends in the four-argument version, which may call
 * getRoomName to add the room. Some labels are hard-coded Chinese; others are Android string
 * resources read through a Context or MyApp.get().
 */
package com.elridex.tool;

import android.content.Context;
import android.text.TextUtils;

import com.elridex.MyApp;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.User;

import jy9191.com.OceanYy.R;

/**
 * 业务相关的翻译功能
 */

public class TextTool {

    //获取操作日志中执行指令的名称
    public static String getJournalCtrlOrder(String mode, Device conDevice) {

        // A null mode gives a dash. A null device returns the raw mode, so on, off and stop also
        // stay untranslated when the device is unknown.
        if (mode == null) {
            return "--";
        }
        if (conDevice == null) {
            return mode;
        }
        String modeName = mode;
        // on, off and stop translate the same way for every device type and return at once, before
        // the type-specific switch.
        switch (mode) {
            case "on":
                return "打开";
            case "off":
                return "关闭";
            case "stop":
                return "暂停";
        }
        // Spellings differ by type: type 5 uses lower-case keys and type 2 uses capitalised ones,
        // so "low" sent for type 2 comes back unchanged. Any other type or mode returns the raw
        // mode held in modeName.
        switch (conDevice.getTypeInt()) {
            case 5: //新风
                switch (mode) {
                    case "auto":
                        modeName = "自动";
                        break;
                    case "hand":
                        modeName = "手动";
                        break;
                    case "handA":
                        modeName = "防冻";
                        break;
                    case "handB":
                        modeName = "春秋";
                        break;
                    case "low":
                        modeName = "低风";
                        break;
                    case "mid":
                        modeName = "中风";
                        break;
                    case "high":
                        modeName = "强风";
                        break;
                }
                break;
            case 2: //空调
                switch (mode) {
                    case "Cooling":
                        modeName = "制冷";
                        break;
                    case "Auto":
                        modeName = "自动";
                        break;
                    case "Dry":
                        modeName = "除湿";
                        break;
                    case "Heating":
                        modeName = "制热";
                        break;
                    case "Fan":
                        modeName = "送风";
                        break;
                    case "Low":
                        modeName = "低风";
                        break;
                    case "Mid":
                        modeName = "中风";
                        break;
                    case "High":
                        modeName = "强风";
                        break;
                }
                break;
        }
        return modeName;
    }

    /**
     * Expects comma-separated day numbers with Monday as 1, so "1,3,5" becomes the Monday,
     * Wednesday and Friday labels joined by commas. Exactly seven entries short-circuit to the
     * every-day label without checking their values.
     */
    public static String getWeek(String week) {
        String weekStr;
        String[] arr = week.split(",");
        if (arr.length == 7) {
            weekStr = "每天";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < arr.length; index++) {
                if (index != 0) {
                    sb.append(",");
                }
                // Each entry must parse as an integer or parseInt throws; an empty input splits
                // into one empty entry and fails here. A number outside 1 to 7 appends nothing and
                // leaves only its separating comma.
                switch (Integer.parseInt(arr[index])) {
                    case 1:
                        sb.append("周一");
                        break;
                    case 2:
                        sb.append("周二");
                        break;
                    case 3:
                        sb.append("周三");
                        break;
                    case 4:
                        sb.append("周四");
                        break;
                    case 5:
                        sb.append("周五");
                        break;
                    case 6:
                        sb.append("周六");
                        break;
                    case 7:
                        sb.append("周日");
                        break;
                }
            }
            weekStr = sb.toString();
        }
        return weekStr;
    }

    /*
     * @params  int dayOfWeek 1~7，1为周一
     * @return String 周一~周日
     * */
    public static String getDayOfWeek(int dayOfWeek) {
        // Out-of-range values such as 0 or 9 are not rejected but shown as the week prefix plus
        // the number.
        String dayName;
        switch (dayOfWeek) {
            case 1:
                dayName = "周一";
                break;
            case 2:
                dayName = "周二";
                break;
            case 3:
                dayName = "周三";
                break;
            case 4:
                dayName = "周四";
                break;
            case 5:
                dayName = "周五";
                break;
            case 6:
                dayName = "周六";
                break;
            case 7:
                dayName = "周日";
                break;
            default:
                dayName = "周" + dayOfWeek;
                break;
        }
        return dayName;
    }

    /*
     * @params  int dayOfWeek 1~7，1为周日
     * @return String 周日~周六
     * */
    public static String getDayOfWeekCommon(int dayOfWeek) {
        // Mirrors getDayOfWeek with every label shifted one place, and uses the same fallback for
        // other numbers.
        String dayName;
        switch (dayOfWeek) {
            case 1:
                dayName = "周日";
                break;
            case 2:
                dayName = "周一";
                break;
            case 3:
                dayName = "周二";
                break;
            case 4:
                dayName = "周三";
                break;
            case 5:
                dayName = "周四";
                break;
            case 6:
                dayName = "周五";
                break;
            case 7:
                dayName = "周六";
                break;
            default:
                dayName = "周" + dayOfWeek;
                break;
        }
        return dayName;
    }


    public static String getUserName(Context context, String remoteId) {
        // Uses the user's name, then the phone, then the remoteId itself when the repository has
        // no such user. The result is null only if the user exists with both name and phone null.
        User user = UserTool.getUserRepo().getData2(remoteId);
        if (user != null) {
            String name = user.getUserName();
            if (name == null) name = user.getUserPhone();
            return name;
        }
        return remoteId;
    }

    public static String getSceneName(Context context, String remoteId) {
        // A missing scene gives the deleted-scene label and an unnamed scene the unnamed label, so
        // the result is never null.
        Scene scene = SceneTool.getScene(remoteId);
        String name;
        if (scene == null) {
            name = "该场景已被删除";
        } else {
            name = scene.getSceneName();
            if (name == null) name = "未命名";
        }
        return name;
    }

    public static String getLinkageType(Context context, Integer type) {
        // Null passes through as null, and any code outside 0 to 3 is returned as its digits.
        if (type == null) return null;
        switch (type) {
            case 0:
                return "开关";
            case 1:
                return "室温";
            case 2:
                return "时间";
            case 3:
                return "湿度";
            default:
                return String.valueOf(type);
        }
    }

    public static String getExecuteOrder(Context context, String order) {
        // Only these five orders are translated, case-sensitively; every other order, such as fan
        // speeds, is returned as given.
        if (order == null) return null;
        switch (order) {
            case "on":
                return "打开";
            case "off":
                return "关闭";
            case "Cooling":
                return "制冷";
            case "Heating":
                return "制热";
            case "Dry":
                return "除湿";
            default:
                return order;
        }
    }

    public static String getDeviceName(Context context, String remoteId) {
        return getDeviceName(context, DeviceTool.getDevice(remoteId), false);
    }

    public static String getDeviceName(Context context, String remoteId, boolean isWithRoom) {
        // Passes false for withState, so this overload can add the room but never the offline
        // marker.
        return getDeviceName(context, DeviceTool.getDevice(remoteId), false, isWithRoom);
    }

    public static String getDeviceName(Context context, Device device, boolean withState) {
        return getDeviceName(context, device, withState, false);
    }

    public static String getDeviceName2(Context context, Device device, boolean isWithRoom) {
        return getDeviceName(context, device, false, isWithRoom);
    }

    public static String getDeviceName(Context context, Device device, boolean withState, boolean isWithRoom) {
        // The state suffix is added before the room suffix. With both flags on, a device named
        // Lamp whose state is null in room Kitchen gives "Lamp(离线)(Kitchen)". A null state is what
        // counts as offline here.
        if (device == null) return "不存在该设备";

        String name = device.getName();

        if (name == null) name = "未命名";

        if (withState && device.getState() == null)
            name += "(离线)";

        if (isWithRoom)
            name += "(" + getRoomName(device.getRoomId()) + ")";

        return name;
    }

    public static String getRoomName(String remoteId) {
        // Resolves a device id to its room through the device's roomId. A null id or an unknown
        // device gives the device-not-found text, not a room message.
        if (remoteId == null) return "设备不存在";
        Device device = DeviceTool.getDevice(remoteId);
        return device == null ? "设备不存在" : getRoomName(device.getRoomId());
    }

    public static String getRoomName(Integer roomId) {
        // -1 maps to the all-rooms label before any lookup. An empty name is written back into the
        // Room returned by RoomTool, so later readers of that object also see the unnamed label.
        if (roomId == null) return "房间不存在";
        if (roomId == -1) return "全部房间";
        Room room = RoomTool.getRoom(roomId);
        if (room == null) return "房间不存在";
        if (TextUtils.isEmpty(room.getRoomName())) {
            room.setRoomName("未命名");
        }
        return room.getRoomName();
    }

    public static String getJurText(Context context, Integer jurInt) {
        // Null gives the shared none string, and codes outside 0 to 3 are shown as their number.
        if (jurInt == null) return context.getString(R.string.common_none);
        switch (jurInt) {
            case 0:
                return context.getString(R.string.jur_name_boss);
            case 1:
                return context.getString(R.string.jur_name_ctrl);
            case 2:
                return context.getString(R.string.jur_name_view);
            case 3:
                return context.getString(R.string.jur_name_none);
            default:
                return String.valueOf(jurInt);
        }
    }

    public static String getKeyState(Context context, Boolean state) {
        // Null gives a question mark; true and false pick the online and offline strings.
        if (state == null) return "?";
        return context.getString(state ? R.string.com_online_ing : R.string.com_offline_ing);
    }

    public static String getDeviceTypeName(int type) {
        return getDeviceTypeName(DeviceTool.getType(type));
    }

    public static String getDeviceTypeName(String type) {

        // Labels come from MyApp.get() rather than a passed Context. "b3" is hard-coded, and
        // unknown types are returned unchanged.
        if (type == null) return "未知";

        switch (type) {
            case "veiga":
                return MyApp.get().getString(R.string.device_floor_h);
            case "nather":
                return MyApp.get().getString(R.string.device_fresh_air);
            case "airbox":
                return MyApp.get().getString(R.string.device_air);
            case "lamp":
                return MyApp.get().getString(R.string.device_lamp);
            case "curtain":
                return MyApp.get().getString(R.string.device_curtain);
            case "door":
                return MyApp.get().getString(R.string.device_door_lock);
            case "hope":
                return MyApp.get().getString(R.string.device_player);
            case "doorbell":
                return MyApp.get().getString(R.string.device_doorbell);
            case "all":
                return MyApp.get().getString(R.string.device_all);


            case "b3":
                return "传感器";

            default:
                return type;
        }
    }

    public static String getDeviceTypeName(Integer type) {
        // Null returns the literal text "null" instead of failing on unboxing; other values take
        // the same DeviceTool.getType path.
        return type == null ? "null" : getDeviceTypeName(DeviceTool.getType(type));
    }

    public static String getQualityText(Context context, int qualityLevel) {
        // Returns null only when context is null. Level 0 and any unknown level both end with the
        // ld string.
        if (context == null) return null;
        String quality = null;
        switch (qualityLevel) {
            case 0:
                quality = context.getString(R.string.video_quality_ld);
                break;
            case 1:
                quality = context.getString(R.string.video_quality_balance);
                break;
            case 2:
                quality = context.getString(R.string.video_quality_hd);
                break;
        }
        if (quality == null) {
            quality = context.getString(R.string.video_quality_ld);
        }
        return quality;
    }

}
