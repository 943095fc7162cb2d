/*
 * Declares the contracts between presenters and views for the base screens: a presenter is
 * attached to an OnBaseView and later detached, and it reports results only through that view's
 * callbacks. The sub-interfaces add callbacks for device screens, login, paged lists and editable
 * lists.
 */
package com.elridex.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface BaseContract {

  interface IBasePresenter {
    void attachView(OnBaseView view);

    void detachView();
  }

  interface OnBaseView {
    void onToast(String content);

    void onLoading(boolean isLoading);

    void onHead(String title);

    /**
     * Reports the outcome of an automatic login. success tells whether the login succeeded.
     */
    void onAutoLoginComplete(boolean success, int failFlag, String failText);

    void onLoginIng(boolean isLogin);

    <T> LifecycleTransformer<T> bindToLife();
  }

  interface OnBaseDeviceView extends OnBaseView {

    void onRoom(String roomName);

    void onDeviceType(String type);

    void onDeviceOffline();

    void onPower(boolean isOn);

  }

  interface OnBaseLoginView extends OnBaseView {
    void onLoginSuccess();

    void onNoRecentLoginKey();
  }

  interface OnBaseListView<ENTITY> extends OnBaseView {
    void onOperationLoading(boolean show);

    /**
     * Refresh and load-more each have their own success and failure callback.
     */
    void onRefreshComplete(List<ENTITY> list);

    void onLoadMoreComplete(List<ENTITY> list);

    void onRefreshFail();

    void onLoadMoreFail();

  }

  interface OnBaseListEditView<ENTITY> extends OnBaseListView<ENTITY> {
    void onDeleteSuccess(ENTITY entity);

    void onModifyNameSuccess(ENTITY entity, String newName);
  }

}
