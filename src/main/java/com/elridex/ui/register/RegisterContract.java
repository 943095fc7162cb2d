/*
 * Callbacks that RegisterPresenter uses to report a sent code or a Wx-bound phone that is not
 * registered.
 */
package com.elridex.ui.register;

import com.elridex.base.BaseContract;

public interface RegisterContract {

    interface OnRegisterView extends BaseContract.OnBaseView {
        void onSendVerificationCodeSuccess();

        void onWxBindPhoneUnRegistered();
    }
}
