/*
 * Picker view contract; inherits only the base list view callbacks, typed to String.
 */
package com.elridex.ui.room.bgselect;

import com.elridex.base.BaseContract;

public interface RoomBgSelectContract {

    interface OnRoomBgSelectView extends BaseContract.OnBaseListView<String> {

    }
}
