/*
 * Callbacks the room detail presenter makes on its view, beyond the base list callbacks for
 * Device. They cover loading the room, changing its name and background, renaming and transferring
 * devices, creating the room, failures, and the room list for transfers.
 */
package com.elridex.ui.room.detail;

import com.elridex.base.BaseContract;
import com.elridex.entity.Device;
import com.elridex.entity.Room;

import java.util.List;

public interface RoomDetailContract {

    interface OnRoomDetailView extends BaseContract.OnBaseListView<Device>{
        void onGetRoomSuccess(Room room);
        void onModifyRoomNameSuccess(Integer roomId, String roomName);
        void onModifyDeviceNameSuccess(Device device, String name);
        void onDeviceTransferSuccess(Device device, Integer destRoomId);
        void onModifyRoomBgSuccess(Integer roomId, String background);
        void onModifyFail();
        void onCreateRoomSuccess();
        void onGetRoomListSuccess(List<Room> rooms);
    }
}
