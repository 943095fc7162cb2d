/*
 * Declares the callbacks the door-lock bind presenter makes on its view: a bind result and the
 * list of already-bound devices.
 */
package com.elridex.ui.device.doorlock.bind;

import com.elridex.base.BaseContract;
import com.elridex.entity.Device;

import java.util.List;

public interface DoorLockBindContract {

    interface OnDoorLockBindView extends BaseContract.OnBaseListView<Device> {

        /**
         * 绑定成功
         *
         * @param bindId
         */
        void onBindSuccess(String bindId);

        void onGetBindedDataSuccess(List<Device> data);
    }
}
