/*
 * Declares the room list view type by reusing the generic list-edit view for rooms.
 */
package com.elridex.ui.room.roomlist;

import com.elridex.base.BaseContract;
import com.elridex.entity.Room;

public interface RoomListContract {

    interface OnRoomListView extends BaseContract.OnBaseListEditView<Room>{}
}
