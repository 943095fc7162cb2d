/*
 * Extends the base device view contract with a pause callback, which SimpleDevicePresenter calls.
 */
package com.elridex.ui.device.face.simple;

import com.elridex.base.BaseContract;

/**
 * Simple设备 接口
 */
public interface SimpleDeviceContract {

    interface OnSimpleDeviceView extends BaseContract.OnBaseDeviceView {
        void onPowerPause();
    }
}
