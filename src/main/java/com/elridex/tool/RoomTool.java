/*
 * Gives static helpers over rooms: lookups through the RoomRepo from RepositoryFactory, clearing a
 * room's sensor readings, checking names for duplicates, and values for display. None of these
 * methods writes anything back to the repo; callers receive Room objects and decide what to do
 * with them.
 */
package com.elridex.tool;

import com.elridex.data.RepositoryFactory;
import com.elridex.data.RoomRepo;
import com.elridex.entity.Room;

import java.util.List;

public class RoomTool {
    public static RoomRepo getRoomRepo() {
        return (RoomRepo) RepositoryFactory.getInstance().getRepo(RoomRepo.class);
    }

    public static Room getRoom(Integer roomId) {
        return getRoomRepo().getData2(roomId);
    }

    /**
     * 清除该room的环境信息
     *
     * @param roomId
     * @return
     */
    public static Room clearEnvironmentData(Integer roomId) {
        // Returns null for a null id or a room the repo doesn't return; otherwise the five
        // environment fields are set to null on the returned object, which is not saved here.
        if (roomId == null) {
            return null;
        }
        Room room = getRoom(roomId);
        if (room == null) {
            return null;
        }
        room.setTvoc(null);
        room.setT(null);
        room.setPm(null);
        room.setCo2(null);
        room.setH(null);
        return room;
    }

    /**
     * 检查是否存在重复，true为存在
     *
     * @param name
     * @return
     */
    public static boolean isNameExist(String name, List<Room> roomList) {
        // A null name counts as taken, so callers treating true as a duplicate reject null too.
        // roomList must not be null, rooms with a null name are skipped, and matching is exact and
        // case-sensitive.
        if (name == null) {
            return true;
        } else {
            int size = roomList.size();
            for (int i = 0; i < size; i++) {
                String existName = roomList.get(i).getRoomName();
                if (existName != null) {
                    if (name.equals(existName)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static String convertSensorValueShow(Object value) {
        if (value == null) {
            // Null shows as "--"; any other value goes through String.valueOf, so 23.5 becomes
            // "23.5".
            return "--";
        }
        return String.valueOf(value);
    }

    public static String getRoomName(Room room) {
        if (room == null) {
            return null;
        }
        return room.getRoomName();
    }

    public static Room getRoomAll() {
        // Builds an unsaved placeholder room with id -1 that stands for all rooms.
        Room roomAll = new Room();
        roomAll.setRoomId(-1);
        roomAll.setRoomName("全部房间");
        return roomAll;
    }

}
