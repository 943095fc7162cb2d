/*
 * Declares the callbacks the select-device presenter sends back, extending the base list view with
 * results for the room and type filter data and for adding devices.
 */
package com.elridex.ui.device.select;

import com.elridex.base.BaseContract;
import com.elridex.entity.Device;
import com.elridex.entity.tool.DeviceCount;

import java.util.List;

/**
 * 选择设备页面，Mvp协议层
 */
public interface SelectDeviceContract {
    interface OnSelectDeviceView extends BaseContract.OnBaseListView<Device> {

        void onGetRoomDeviceTypesSuccess(List<List<DeviceCount>> data);// 获取房间、设备类型信息成功

        void onAddDeviceSuccess();// 添加设备成功
    }
}
