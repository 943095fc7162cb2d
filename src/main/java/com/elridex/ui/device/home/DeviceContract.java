/*
 * View contract for the device home grid: a list view of DeviceCount rows plus a callback that
 * updates one type's counts.
 */
package com.elridex.ui.device.home;

import com.elridex.base.BaseContract;
import com.elridex.entity.tool.DeviceCount;

public class DeviceContract {
    interface OnDeviceView extends BaseContract.OnBaseListView<DeviceCount> {
        void onGetDeviceCountSuccess(DeviceCount deviceCount);
    }
}
