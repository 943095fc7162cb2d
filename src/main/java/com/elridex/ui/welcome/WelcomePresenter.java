/*
 * Presenter for the welcome view; it adds no behaviour to its base class.
 */
package com.elridex.ui.welcome;

import com.elridex.base.BasePresenter;

public class WelcomePresenter extends BasePresenter<WelcomeContract.OnWelcomeView> {
}
