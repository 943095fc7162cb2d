/*
 * Declares the callbacks PersonalPresenter uses to report a successful name or head image change.
 */
package com.elridex.ui.me.personal;

import com.elridex.base.BaseContract;

/**
 * 特地为“修改个人信息”创建一个契约类，注意这里都是用interface
 *
 */
interface PersonalContract {
    interface OnPersonalView extends BaseContract.OnBaseView {
        void onModifyNameSuccess(String name);

        void onModifyHeadImageSuccess(String headImageUrl);
    }
}
