/*
 * Static helpers for list screens built on BaseQuickAdapter. They keep a backing list and its
 * adapter in step, format hour-minute text, convert weekday sets between comma-separated text and
 * a map, and find an entity's index in a list by one key. Each getPosIn lookup scans the list in
 * order and returns the first matching index, or -1. listRemove and refreshItem treat -1 as
 * nothing to do, so a lookup result can be passed straight to them.
 */
package com.elridex.tool;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.elridex.entity.Device;
import com.elridex.entity.DreamKey;
import com.elridex.entity.LogInfo;
import com.elridex.entity.Personalized;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.User;
import com.elridex.entity.deviceinfo.MusicInfo;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.util.Log;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;
import java.util.Map;

import jy9191.com.OceanYy.R;

public class CommonTool {

    private static final String TAG = "CommonTool";

    /**
     * Appends the entity and reports the new last index to the adapter, so the list must be the
     * one the adapter displays; a null entity changes nothing.
     */
    public static void listInsert(List list, BaseQuickAdapter adapter, Object entity) {
        if (entity != null) {
            list.add(entity);
            adapter.notifyItemInserted(list.size() - 1);
        }
    }

    /**
     * A pos of -1, as returned by the lookups below, is ignored; any other index outside the list
     * makes list.remove throw before the adapter is told anything.
     */
    public static void listRemove(List list, BaseQuickAdapter adapter, int pos) {
        if (pos != -1) {
            list.remove(pos);
            adapter.notifyItemRemoved(pos);
        }
    }

    /**
     * Pads each part to two digits with a leading zero, so hour 9 and min 5 give "09:05" and 13
     * and 30 give "13:30"; values are not range-checked, so an hour of 100 gives "100".
     */
    public static String getTimeHMData(int hour, int min) {
        StringBuffer stringBuffer = new StringBuffer();
        if (hour < 10) {
            stringBuffer.append(0);
        }
        stringBuffer.append(hour).append(":");
        if (min < 10) {
            stringBuffer.append(0);
        }
        stringBuffer.append(min);
        return stringBuffer.toString();
    }

    /**
     * Adds each number in a text such as "1,3,5" to the map as both key and value, giving {1=1,
     * 3=3, 5=5}; existing entries are kept, and an entry that is not a plain integer, such as " 3"
     * with a space, throws NumberFormatException.
     */
    public static void weekStr2Map(String week, Map<Integer, Integer> map) {
        if (week != null && map != null) {
            String[] split = week.split(",");
            for (int i = 0; i < split.length; i++) {
                Integer value = Integer.parseInt(split[i]);
                map.put(value, value);
            }
        }
    }

    /**
     * Reverses weekStr2Map, but only keys 1 to 7 are checked, in ascending order, so a map holding
     * 5, 1, 3 and 9 yields "1,3,5"; an empty map yields an empty string and a null map yields
     * null.
     */
    public static String getWeek(Map<Integer, Integer> map) {
        if (map == null) return null;
        StringBuilder ret = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < 7; i++) {
            if (map.get(i + 1) != null) {
                if (first) {
                    first = false;
                } else {
                    ret.append(",");
                }
                ret.append(i + 1);
            }
        }
        Log.e(TAG, "getWeek: " + ret.toString());
        return ret.toString();
    }

    /**
     * Skips -1 so a failed lookup can be passed in without a check.
     */
    public static void refreshItem(BaseQuickAdapter adapter, int position) {
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Calls resetStatus on the row's EasySwipeMenuLayout, found by its view id; when the adapter
     * returns no view for that position, nothing happens.
     */
    public static void resetItem(BaseQuickAdapter adapter, int position) {
        EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) adapter.getViewByPosition(position, R.id.easySwipeMenuLayout);
        if (easySwipeMenuLayout != null) {
            easySwipeMenuLayout.resetStatus();
        }
    }

    // id has the form "serial,cameraNo"
    public static int getPosInCameraInfoList(String id, List<EZCameraInfo> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        // Only the first camera's serial is compared with the serial part of id, so every camera
        // in the list is expected to belong to that one device; for "AB12,2" the result is the
        // index of the first camera numbered 2, or -1 when the first serial differs, the list is
        // empty or id has no comma.
        String[] arr = id.split(",");
        if (arr.length < 2 || list.isEmpty() || !list.get(0).getDeviceSerial().equals(arr[0])) return ret;
        int cNo = Integer.parseInt(arr[1]);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            EZCameraInfo cameraInfo = list.get(i);
            if (cameraInfo.getCameraNo() == cNo) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static int getPosInEZDeviceInfoList(String serial, List<EZDeviceInfo> list) {
        int ret = -1;
        if (serial == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            EZDeviceInfo ezDeviceInfo = list.get(i);
            if (ezDeviceInfo.getDeviceSerial().equals(serial)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Like the other getPosIn lookups, null arguments or no match give -1; the key is compared
     * with equals on the element's field, here the room id, so Integer values compare by value
     * rather than identity.
     */
    public static int getPosInRoomList(Integer roomId, List<Room> list) {
        int ret = -1;
        if (roomId == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getRoomId().equals(roomId)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static int getPosInUserList(String id, List<User> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getUserPhone().equals(id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static int getPosInSongList(String id, List<MusicInfo> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().equals(id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static int getPosInDeviceList(String id, List<Device> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().equals(id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * The type code is a primitive int compared with ==, so only the list needs a null check.
     */
    public static int getPosInDeviceCountList(int id, List<DeviceCount> list) {
        int ret = -1;
        if (list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getTypeInt() == id) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Log entries are keyed by their execute time, so two entries with the same time resolve to
     * the first one.
     */
    public static int getPosInLogInfoList(Long id, List<LogInfo> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getExecuteTime().equals(id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static int getPosInLinkageList(String id, List<Personalized> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().equals(id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static int getPosInSceneList(String id, List<Scene> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getSceneId().equals(id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static int getPosInStringList(String id, List<String> list) {
        int ret = -1;
        if (id == null || list == null) return ret;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).equals(id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Unlike the lookups above, the argument is the receiver of equals, so a key whose key id is
     * null simply does not match.
     */
    public static int getPosInKeyList(String keyId, List<DreamKey> list) {
        if (keyId == null || list ==null || list.size() == 0) return -1;
        int ret = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (keyId.equals(list.get(i).getKeyId())) {
                return i;
            }
        }
        return ret;
    }

    /**
     * Entries that are not User are skipped, yet the returned index counts them, so it is the
     * position of the user row in the mixed list.
     */
    public static int getPosInFamilyList(String phone, List<MultiItemEntity> list) {
        if (phone == null || list == null || list.size() == 0) return -1;
        int ret = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) instanceof User) {
                User user = (User) list.get(i);
                if (phone.equals(user.getUserPhone())) {
                    return i;
                }
            }
        }
        return ret;
    }
}
