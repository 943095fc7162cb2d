/*
 * Callbacks that VerifyCodePresenter uses for a resent code, a password reset and a password
 * change, in addition to those of the base login view.
 */
package com.elridex.ui.register;

import com.elridex.base.BaseContract;

public interface VerifyCodeContract {

    interface OnVerifyCodeView extends BaseContract.OnBaseLoginView {
        void onSendVerificationCodeSuccess();
        void onFindPwdSuccess();
        void onModifyPwdSuccess();
    }
}
