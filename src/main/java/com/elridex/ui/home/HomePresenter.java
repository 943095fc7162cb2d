/*
 * Presenter for the home screen, adding nothing to the base presenter.
 */
package com.elridex.ui.home;

import com.elridex.base.BasePresenter;

public class HomePresenter extends BasePresenter<HomeContract.OnHomeView> {
}
