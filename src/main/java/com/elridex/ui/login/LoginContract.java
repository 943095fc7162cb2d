/*
 * Adds one callback to the base login view: a Wx account with no bound user.
 */
package com.elridex.ui.login;

import com.elridex.base.BaseContract;

/**
 * 使用契约类将本模块对界面的交互方法规范
 */
public interface LoginContract {

    interface OnLoginView extends BaseContract.OnBaseLoginView {

        void onWxNotBoundAccount(String unionId, String nickname, String wxHeadUrl);
    }
}
