/*
 * Translates between device type names, their numeric codes 1 to 10 and drawable resources, opens
 * the screen that controls a device, and computes positions in device lists grouped by type code.
 * getType and getTypeInt are inverses for the ten known names, with "unknown" and 0 as each
 * other's fallback, and the integer image overloads route through getType. The list helpers expect
 * devices of one type to sit together in ascending type order, as DbTool.getDevices returns them.
 */
package com.elridex.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elridex.data.DeviceRepo;
import com.elridex.data.RepositoryFactory;
import com.elridex.entity.Device;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.ui.device.doorbell.DoorBellPlayActivity;
import com.elridex.ui.device.doorbell.DoorbellBindActivity;
import com.elridex.ui.device.face.air.AirActivity;
import com.elridex.ui.device.face.floorh.FloorHActivity;
import com.elridex.ui.device.face.freshair.FreshAirActivity;
import com.elridex.ui.device.face.music.MusicActivity;
import com.elridex.ui.device.face.simple.SimpleDeviceActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jy9191.com.OceanYy.R;

public class DeviceTool {


    /**
     * Looks up the DeviceRepo registered in RepositoryFactory and casts it to that type.
     */
    public static DeviceRepo getDeviceRepo() {
        return (DeviceRepo) RepositoryFactory.getInstance().getRepo(DeviceRepo.class);
    }

    public static Device getDevice(String id) {
        // A null id returns null without touching the repository.
        if (id == null) return null;
        return getDeviceRepo().getData2(id);
    }

    /**
     * Builds the pseudo type "all" with code 1, which DbTool.getDevices treats as no type filter
     * and getDeviceImage shows as device_all.
     */
    public static DeviceCount createDeviceAll() {
        DeviceCount deviceCount = new DeviceCount();
        deviceCount.setType("all");
        deviceCount.setTypeInt(1);
        return deviceCount;
    }

    /**
     * Returns the ids in list order, one per device.
     */
    public static List<String> getIds(List<Device> devices) {
        int size = devices.size();
        List<String> ret = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ret.add(devices.get(i).getId());
        }
        return ret;
    }

    public static void actionStart(Context context, Device device) {
        String deviceId = device.getId();
        // A device with no type opens nothing; types with no case below, such as "b3", are also
        // ignored.
        if (device.getType() == null) return;
        switch (device.getType()) {
            case "airbox":
                AirActivity.actionStart(context, deviceId);
                break;
            case "curtain":
            case "lamp":
                SimpleDeviceActivity.actionStart(context, device.getType(), deviceId);
                break;
            case "nather":
                FreshAirActivity.actionStart(context, deviceId);
                break;
            case "veiga":
                FloorHActivity.actionStart(context, deviceId);
                break;
            case "hope":
                MusicActivity.actionStart(context, deviceId);
                break;
            case "door":
                // A door device opens the play screen only when both its bind id and password are
                // set; otherwise it goes to the simple device screen like a lamp or curtain.
                if (device.getBindId() != null && device.getPwd() != null) {
                    DoorBellPlayActivity.actionStart(context, deviceId, false);
                    break;
                }
                SimpleDeviceActivity.actionStart(context, device.getType(), deviceId);
                break;
            case "doorbell":
                // This case opens the bind screen without passing the device id.
                context.startActivity(new Intent(context, DoorbellBindActivity.class));
                break;
        }
    }

    /**
     * Gives the plain image; a code outside 1 to 10 becomes "unknown" and so yields
     * device_unknown.
     */
    public static int getDeviceImage(Integer typeInt) {
        return getDeviceImage(getType(typeInt), false);
    }

    public static int getDeviceImage(Integer typeInt, boolean withState) {
        return getDeviceImage(getType(typeInt), withState);
    }

    /**
     * For each known type, withState picks the selector_ drawable and false picks the plain one;
     * "all" has no selector variant, and null or any other name yields device_unknown.
     */
    public static int getDeviceImage(String type, boolean withState) {
        int ret = R.drawable.device_unknown;
        if (type == null) return ret;
        switch (type) {
            case "all":
                ret = R.drawable.device_all;
                break;
            case "airbox":
                if (withState) {
                    ret = R.drawable.selector_device_icon_air;
                } else {
                    ret = R.drawable.device_air;
                }
                break;
            case "lamp":
                if (withState) {
                    ret = R.drawable.selector_device_icon_lamp;
                } else {
                    ret = R.drawable.device_lamp;
                }
                break;
            case "curtain":
                if (withState) {
                    ret = R.drawable.selector_device_icon_curtain;
                } else {
                    ret = R.drawable.device_curtain;
                }
                break;
            case "nather":
                if (withState) {
                    ret = R.drawable.selector_device_icon_fresh_air;
                } else {
                    ret = R.drawable.device_fresh_air;
                }
                break;
            case "veiga":
                if (withState) {
                    ret = R.drawable.selector_device_icon_floor_h;
                } else {
                    ret = R.drawable.device_floor_h;
                }
                break;
            case "hope":
                if (withState) {
                    ret = R.drawable.selector_device_icon_music;
                } else {
                    ret = R.drawable.device_music;
                }
                break;
            case "door":
                if (withState) {
                    ret = R.drawable.selector_device_icon_door_lock;
                } else {
                    ret = R.drawable.device_door_lock;
                }
                break;
            case "doorbell":
                if (withState) {
                    ret = R.drawable.selector_device_icon_doorbell;
                } else {
                    ret = R.drawable.device_doorbell;
                }
                break;
            case "b3":
                if (withState) {
                    ret = R.drawable.selector_device_icon_sensor;
                } else {
                    ret = R.drawable.device_sensor;
                }
                break;
        }
        return ret;
    }

    public static int getTypeIntById(String deviceId) {
        // Returns 0 both when the device is not found and when its type is not one of the known
        // names.
        Device device = getDevice(deviceId);
        if (device == null) {
            return 0;
        }
        return getTypeInt(device.getType());
    }

    /**
     * Maps each known name to its code, for example "lamp" to 3 and "b3" to 10; null and any other
     * name give 0, which getType turns back into "unknown".
     */
    public static int getTypeInt(String type) {
        int ret = 0;
        if (type == null) return ret;
        switch (type) {
            case "all":
                ret = 1;
                break;
            case "airbox":
                ret = 2;
                break;
            case "lamp":
                ret = 3;
                break;
            case "curtain":
                ret = 4;
                break;
            case "nather":
                ret = 5;
                break;
            case "veiga":
                ret = 6;
                break;
            case "hope":
                ret = 7;
                break;
            case "door":
                ret = 8;
                break;
            case "doorbell":
                ret = 9;
                break;
            case "b3":
                ret = 10;
                break;
        }
        return ret;
    }

    /**
     * Reverses getTypeInt, so 3 gives "lamp"; 0 and any code outside 1 to 10 give "unknown" rather
     * than null.
     */
    public static String getType(int typeInt) {
        String ret;
        switch (typeInt) {
            case 1:
                ret = "all";
                break;
            case 2:
                ret = "airbox";
                break;
            case 3:
                ret = "lamp";
                break;
            case 4:
                ret = "curtain";
                break;
            case 5:
                ret = "nather";
                break;
            case 6:
                ret = "veiga";
                break;
            case 7:
                ret = "hope";
                break;
            case 8:
                ret = "door";
                break;
            case 9:
                ret = "doorbell";
                break;
            case 10:
                ret = "b3";
                break;
            default:
                ret = "unknown";
                break;
        }
        return ret;
    }

    public static int getRealDeviceImage4List(int typeInt) {
        return getRealDeviceImage4List(getType(typeInt));
    }

    /**
     * Neither "all" nor "doorbell" has a case here, so both, like null and unknown names, get
     * house_real_other.
     */
    public static int getRealDeviceImage4List(String type) {
        int ret = R.drawable.house_real_other;
        if (type == null) return ret;
        switch (type) {
            case "airbox":
                ret = R.drawable.house_real_air;
                break;
            case "lamp":
                ret = R.drawable.house_real_lamp;
                break;
            case "curtain":
                ret = R.drawable.house_real_curtain;
                break;
            case "nather":
                ret = R.drawable.house_real_fresh_air;
                break;
            case "veiga":
                ret = R.drawable.house_real_floor_h;
                break;
            case "hope":
                ret = R.drawable.house_real_music_player;
                break;
            case "door":
                ret = R.drawable.house_real_door_lock;
                break;
            case "b3":
                ret = R.drawable.house_real_sensor;
                break;
        }
        return ret;
    }

    public static boolean isOn(Device device) {
        // A device counts as on unless it is null or its state is null, empty or exactly "0"; any
        // other text, such as "1" or "2", counts as on.
        if (device == null || TextUtils.isEmpty(device.getState()) || device.getState().equals("0")) return false;
        return true;
    }

    public static int getTypeStartPosition(int typeInt, List<Device> devices) {
        // Returns the index of the first device with this type code, or -1 for a null or empty
        // list or no match.
        if (devices == null) return -1;
        int ret;
        int size = devices.size();
        if (size == 0) return -1;
        for (ret = 0; ret < size; ret++) {
            if (devices.get(ret).getTypeInt() == typeInt) {
                return ret;
            }
        }
        return -1;
    }

    public static boolean isTypeSelect(int typeInt, List<Device> devices, Map<String, String> selectedMap) {
        // Checks only the first run of this type from index 0. That run is empty when no device
        // has the type, so the result is then true. With types [2,3,3] and typeInt 3, the result
        // is true only when the ids at 1 and 2 are both keys in selectedMap.
        List<Device> typeDevices = getTypeDevices(0, typeInt, devices);
        int size = typeDevices.size();
        for (int i = 0; i < size; i++) {
            if (!selectedMap.containsKey(typeDevices.get(i).getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the first unbroken run of devices with this type code at or after startPos,
     * stopping at the first other type once the run has begun; with types [2,3,5,3] and typeInt 3
     * it returns only the device at 1, not the one at 3.
     */
    public static List<Device> getTypeDevices(int startPos, int typeInt, List<Device> devices) {
        List<Device> ret = new ArrayList<>();
        if (devices == null) return ret;
        int size = devices.size();
        if (size == 0) return ret;
        int retSize = 0;
        for (int i = startPos; i < size; i++) {
            if (devices.get(i).getTypeInt() == typeInt) {
                retSize++;
                ret.add(devices.get(i));
            } else {
                if (retSize > 0) {
                    return ret;
                }
            }
        }
        return ret;
    }

    public static int getTypeLastInsertPosition(int typeInt, List<Device> devices) {
        // A null list gives -1, but an empty list gives 0 because any new device goes at the
        // start.
        if (devices == null) return -1;
        int ret;
        int size = devices.size();
        if (size == 0) return 0;
        int startPos = -1;
        for (ret = 0; ret < size; ret++) {
            if (devices.get(ret).getTypeInt() == typeInt) {
                startPos = ret;
                break;
            }
        }
        // With types [2,3,3,5] and typeInt 3, the run starts at 1 and the insert position is 3,
        // just before the 5.
        if (startPos != -1) {
            // position right after the last device of this type
            for (ret = startPos; ret < size; ret++) {
                if (devices.get(ret).getTypeInt() == typeInt) {
                    continue;
                } else {
                    return ret;
                }
            }
            // Reached when the type's run ends the list, so the position is the list size.
            return ret;
        } else {
            // no device of this type yet: first position keeping the list sorted by type
            for (ret = 0; ret < size; ret++) {
                // With types [2,3,5] and typeInt 4 this returns 2, ahead of the 5; typeInt 6
                // passes every entry and returns the size, 3.
                if (typeInt <= devices.get(ret).getTypeInt()) {
                    return ret;
                }
            }
            return ret;
        }
    }
}
