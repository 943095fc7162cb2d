/*
 * Turns device detail replies into view updates and view taps into device commands. When the base
 * class reports a successful detail fetch, handlePowerOn pushes each non-null field to the view.
 * The click methods first run the base checks for device state and power, then local rules for
 * temperature and fan speed, and only then call sendCmd.
 */
package com.elridex.ui.device.face.air;

import com.elridex.base.BaseDevicePresenter;
import com.elridex.entity.SmartDeviceInfo;
import com.elridex.entity.deviceinfo.AirInfo;

import jy9191.com.OceanYy.R;

public class AirPresenter extends BaseDevicePresenter<AirContract.OnAirView, AirInfo> {
    public AirPresenter(String deviceId) {
        super(deviceId);
    }

    /**
     * Calls onPower(true) first, so the view's power-on reset of quiet runs before the reported
     * alarm value is applied. Null fields are skipped and leave the view's previous state.
     */
    private void handlePowerOn(AirInfo detail) {
        mView.onPower(true);
        Integer setT = detail.getSetT();
        if (setT != null) {
            // For example, 26 becomes "26℃".
            mView.onSetTChanged(setT + "℃");
        }
        Integer nowT = detail.getNowT();
        if (nowT != null) {
            String tempTip = getContext().getString(R.string.air_cur_temp);
            mView.onNowTChanged(String.format(tempTip, nowT + "℃"));
        }
        String wind = detail.getWind();
        if (wind != null) {
            mView.onWindChanged(wind);
        }
        String model = detail.getModel();
        if (model != null) {
            mView.onModeChanged(detail.getModel());
        }
        String quiet = detail.getAlarm();
        if (quiet != null) {
            // Alarm "1" means quiet on; any other value means off.
            mView.onQuietChanged(quiet.equals("1"));
        }
        String sweep = detail.getSwing();
        if (sweep != null) {
            // Swing "0" means off, and any other value, such as "1", means on.
            mView.onSweepChanged(!sweep.equals("0"));
        }
    }
    public void clickTempChange(boolean isAdd) {
        // The detail check comes before isTempUncontrollable, which reads mDeviceDetail.
        if (checkDeviceStateFail() || isPowerOff() || checkDeviceDetailFail()) {
            return;
        }
        if (isTempUncontrollable(isAdd)) {
            return;
        }
        // Sends the next degree with no order string; for example, set 25 plus add gives 26. The
        // null check in isTempUncontrollable keeps the unboxing here from failing.
        sendCmd(
                AirConstants.CMD_DESIRE, null,
                isAdd ? mDeviceDetail.getSetT() + 1 : mDeviceDetail.getSetT() - 1
        );
    }

    public void clickWind(String order) {
        if (checkDeviceStateFail() || isPowerOff() || checkDeviceDetailFail()) {
            return;
        }
        // Fan speed is refused in Auto and Dry modes, with a toast.
        if (isWindUncontrollable()) {
            return;
        }
        sendCmd(AirConstants.CMD_WIND, order,null);
    }

    public void clickMode(String order) {
        // Mode and sweep skip the detail check because they do not read mDeviceDetail.
        if (checkDeviceStateFail() || isPowerOff()) {
            return;
        }
        sendCmd(AirConstants.CMD_MODE, order, null);
    }

    public void clickSweep(boolean isSweep) {
        if (checkDeviceStateFail() || isPowerOff()) {
            return;
        }
        sendCmd(AirConstants.CMD_SWEEP, isSweep ? "on" : "off", null);
    }

    public void clickQuiet() {
        if (checkDeviceStateFail() || isPowerOff()) {
            return;
        }
        // No command is sent; the toast says quiet is not supported.
        mView.onToast("静音功能暂不支持");
    }

    /**
     * 判断是否不可控并提示相关错误
     * @return true:不可控 false:可控
     */
    private boolean isTempUncontrollable(boolean isAdd) {
        // Checks run in order: fan mode, then a missing set temperature, then the 16–30 bounds. At
        // 30 only lowering passes, and at 16 only raising passes.
        if (mDeviceDetail.getModel() != null &&
                mDeviceDetail.getModel().equals(AirActivity.MODE_WIND)) {
            mView.onToast("当前送风模式不能设置温度");
            return true;
        }
        if (mDeviceDetail.getSetT() == null) {
            mView.onToast("当前设置温度为空");
            return true;
        }
        if (isAdd) {
            if (mDeviceDetail.getSetT() >= 30) {
                mView.onToast(getContext().getString(R.string.floor_h_tip_highest_set_temp));
                return true;
            }
        } else {
            if (mDeviceDetail.getSetT() <= 16) {
                mView.onToast(getContext().getString(R.string.floor_h_tip_lowest_set_temp));
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否不可控并提示相关错误
     * @return true:不可控 false:可控
     */
    private boolean isWindUncontrollable() {
        String mode = mDeviceDetail.getModel();
        if (mode != null && (mode.equals(AirActivity.MODE_AUTO) || mode.equals(AirActivity.MODE_DRY))) {
            mView.onToast(getContext().getString(R.string.air_tip_wind_control_disable));
            return true;
        }
        return false;
    }

    @Override
    protected boolean handleRetDeviceDetail(SmartDeviceInfo deviceDetail) {
        // Returns the base result unchanged, and updates the view only when the base reports no
        // failure.
        boolean isFail = super.handleRetDeviceDetail(deviceDetail);
        if (!isFail) {
            handlePowerOn(mDeviceDetail);
        }
        return isFail;
    }
}
