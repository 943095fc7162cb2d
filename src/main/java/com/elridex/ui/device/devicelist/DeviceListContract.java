/*
 * View side of the device list screen: the base list callbacks for devices plus one callback for
 * the loaded room list.
 */
package com.elridex.ui.device.devicelist;

import com.elridex.base.BaseContract;
import com.elridex.entity.Device;
import com.elridex.entity.Room;

import java.util.List;

public interface DeviceListContract {
    interface OnDeviceListView extends BaseContract.OnBaseListView<Device> {
        void onGetRoomsSuccess(List<Room> list);
    }
}
