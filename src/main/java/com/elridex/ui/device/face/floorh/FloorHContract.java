package com.elridex.ui.device.face.floorh;

import com.elridex.base.BaseContract;

/**
 * Contract between the floor-heating face and its presenter.
 */
public interface FloorHContract {
    /**
     * 地暖接口
     */
    interface OnFloorHView extends BaseContract.OnBaseDeviceView {
        /**
         * 当前温度
         *
         * @param t 当前温度
         */
        void onNowTemp(Integer t);

        /**
         * 当前设定温度
         *
         * @param t 当前设定温度
         */
        void onSetTemp(Integer t);
    }
}
