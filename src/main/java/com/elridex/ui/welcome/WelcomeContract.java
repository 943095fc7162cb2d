/*
 * View contract for the welcome screen; it adds nothing to the base login view.
 */
package com.elridex.ui.welcome;

import com.elridex.base.BaseContract;

public interface WelcomeContract {
    interface OnWelcomeView extends BaseContract.OnBaseLoginView {
    }
}
