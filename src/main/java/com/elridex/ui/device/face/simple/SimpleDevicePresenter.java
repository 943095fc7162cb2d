/*
 * Drives the simple device screen for one device id. On attach it maps the stored state string to
 * a view callback, sends a power "stop" command for pause, and re-applies the paused look when a
 * report leaves the device in state "2".
 */
package com.elridex.ui.device.face.simple;

import com.elridex.base.BaseContract;
import com.elridex.base.BaseDevicePresenter;

public class SimpleDevicePresenter extends BaseDevicePresenter<SimpleDeviceContract.OnSimpleDeviceView,
        Object> {
    public SimpleDevicePresenter(String id) {
        super(id);
    }

    @Override
    public void attachView(BaseContract.OnBaseView view) {
        super.attachView(view);

        //界面默认状态
        if (mDevice.getState() != null) {
            // "0" maps to off, "1" to on and "2" to pause; a null or other state leaves the view
            // at its default "off" look.
            if (mDevice.getState().equals("0")) {
                mView.onPower(false);
            } else if (mDevice.getState().equals("1")) {
                mView.onPower(true);
            } else if (mDevice.getState().equals("2")) {
                mView.onPowerPause();
            }
        }
    }

    public void clickPowerPause() {
        // The stop command is sent only when checkDeviceStateFail returns false.
        if (!checkDeviceStateFail()) {
            sendCmd("power", "stop", null);
        }
    }

    @Override
    protected boolean handleRetClient(int act, Object object) {
        // If the base class consumed the event, its true result is returned and nothing below
        // runs.
        if (super.handleRetClient(act, object)) {
            return true;
        }

        boolean isNeedPop = false;
        switch (act) {
            //收到设备上报
            case 1: {
                String devId = (String) object;
                if (mId.equals(devId)) {
                    // Putting the constant first keeps a null state from throwing.
                    if ("2".equals(mDevice.getState())) {
                        mView.onPowerPause();
                    }
                }
                break;
            }
        }

        // This level always returns false.
        return isNeedPop;
    }
}
