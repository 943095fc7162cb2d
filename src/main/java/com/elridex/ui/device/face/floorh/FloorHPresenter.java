/*
 * Drives the floor-heating view from VeigaInfo device details and turns temperature taps into setT
 * commands. After each device-detail reply that the base class leaves unhandled, it reports power
 * on along with any non-null indoor and set temperatures. A tap moves the current set temperature
 * by one degree, kept within 5 to 35.
 */
package com.elridex.ui.device.face.floorh;

import com.elridex.base.BaseDevicePresenter;
import com.elridex.entity.SmartDeviceInfo;
import com.elridex.entity.deviceinfo.VeigaInfo;

import jy9191.com.OceanYy.R;

public class FloorHPresenter extends BaseDevicePresenter<FloorHContract.OnFloorHView, VeigaInfo> {
    private static final String CMD_SET_T = "setT";

    public FloorHPresenter(String deviceId) {
        super(deviceId);
    }

    @Override
    protected boolean handleRetDeviceDetail(SmartDeviceInfo device) {
        boolean handled = super.handleRetDeviceDetail(device);
        // The view gets the power-on state and temperatures only when the base class returns
        // false, and that flag is passed back unchanged.
        if (!handled) {
            handlePowerOn();
        }
        return handled;
    }

    private void handlePowerOn() {
        mView.onPower(true);
        if (mDeviceDetail.getIndoorT() != null) {
            // 当前实际温度
            mView.onNowTemp(mDeviceDetail.getIndoorT());
        }

        if (mDeviceDetail.getSetT() != null) {
            mView.onSetTemp(mDeviceDetail.getSetT());
        }
    }

    /**
     * 点击了温度调整按钮
     *
     * @param isAdd 是否是增加温度，true是增加温度，false是降低温度
     */
    public void clickTempChange(boolean isAdd) {
        // The checks short-circuit from left to right, so the limit check, which reads the set
        // temperature and may show a toast, runs only after the others pass. For example, setT 20
        // with add sends setT 21, while setT 35 with add shows a toast and sends nothing.
        if (checkDeviceStateFail() || isPowerOff() || checkDeviceDetailFail() || isTempUncontrollable(isAdd)) {
            return;
        }
        Integer cmdT = mDeviceDetail.getSetT();
        cmdT = isAdd ? cmdT + 1 : cmdT - 1;
        sendCmd(CMD_SET_T, null, cmdT);
    }

    private boolean isTempUncontrollable(boolean isAdd) {
        Integer setT = mDeviceDetail.getSetT();
        // A null set temperature is refused here, which also keeps the unboxing in clickTempChange
        // from meeting null.
        if (setT != null) {
            if (isAdd) {
                if (setT >= 35) {
                    mView.onToast(getContext().getString(R.string.floor_h_tip_highest_set_temp));
                    return true;
                }
            } else {
                if (setT <= 5) {
                    mView.onToast(getContext().getString(R.string.floor_h_tip_lowest_set_temp));
                    return true;
                }
            }
            return false;
        } else {
            mView.onToast("当前设置温度为空");
            return true;
        }
    }
}
