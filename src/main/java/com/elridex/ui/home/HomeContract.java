/*
 * Declares the home view contract, which adds nothing to the base view.
 */
package com.elridex.ui.home;

import com.elridex.base.BaseContract;

public interface HomeContract {

    interface OnHomeView extends BaseContract.OnBaseView {
    }
}
