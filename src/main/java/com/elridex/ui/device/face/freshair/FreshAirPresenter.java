/*
 * Presenter for a fresh-air device screen that sends wind and mode commands only when the base
 * class reports the device reachable and powered on. The base class handles each device-detail
 * reply first. When it leaves the reply unhandled, handlePowerOn marks the view as powered and
 * forwards each non-null field of the stored NatherInfo to the view.
 */
package com.elridex.ui.device.face.freshair;

import com.elridex.base.BaseDevicePresenter;
import com.elridex.entity.SmartDeviceInfo;
import com.elridex.entity.deviceinfo.NatherInfo;

public class FreshAirPresenter extends BaseDevicePresenter<FreshAirContract.OnFreshAirView, NatherInfo> {

    public FreshAirPresenter(String devId) {
        super(devId);
    }

    public void clickWind(String order, String wind) {
        if (!checkDeviceStateFail() && !isPowerOff()) {
            sendCmd(order, wind);
        }
    }

    public void clickMode(String mode) {
        if (!checkDeviceStateFail() && !isPowerOff()) {
            // The mode value is sent under the "power" command, not under a separate mode command.
            sendCmd("power", mode);
        }
    }


    @Override
    protected boolean handleRetDeviceDetail(SmartDeviceInfo object) {
        boolean isHandled = false;
        // The base handler returns true when it consumed the reply itself; only otherwise is the
        // cached mDeviceDetail pushed to the view, and this method then reports false.
        if (!super.handleRetDeviceDetail(object)) {
            handlePowerOn(mDeviceDetail);
        } else {
            isHandled = true;
        }
        return isHandled;
    }


    private void handlePowerOn(NatherInfo detail) {
        mView.onPower(true);
        if (detail != null && detail != null) {
            String mode = detail.getState();
            if (mode != null) {
                mView.onModeChanged(mode);
            }

            Integer filterTime = detail.getNowT();
            if (filterTime != null) {
                mView.onFilterChanged(filterTime);
            }
            Integer inWind = detail.getImportWin();
            if (inWind != null) {
                mView.onWindCChanged(inWind);
            }
            Integer outWind = detail.getOutWin();
            if (outWind != null) {
                mView.onWindOChanged(outWind);
            }
            String flowState = detail.getValveState();
            if (flowState != null) {
                // A valve state of "0" shows as closed, and any other string shows as open.
                mView.onValveChanged(!flowState.equals("0"));
            }
        }
    }
}
