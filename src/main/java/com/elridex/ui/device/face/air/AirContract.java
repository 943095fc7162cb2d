/*
 * Declares the callbacks AirPresenter uses to push air-conditioner state and messages to its view,
 * on top of those inherited from the base device view.
 */
package com.elridex.ui.device.face.air;

import com.elridex.base.BaseContract;

public class AirContract {
    public interface OnAirView extends BaseContract.OnBaseDeviceView {
        void onError(String error);
        void onSetTChanged(String setT);
        void onNowTChanged(String nowT);
        void onWindChanged(String wind);
        void onModeChanged(String mode);
        void onQuietChanged(boolean isQuiet);
        void onWarnChanged(String warn);
        void onSweepChanged(boolean isOn);
    }
}
