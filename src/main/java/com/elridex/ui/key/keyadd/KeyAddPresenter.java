/*
 * Presenter for the key-add screen with two independent request chains. getLocalKeys runs the
 * local key search, sends the found key strings to KeyApi.decodeDreamKey, drops keys already in
 * the caller's list and reports through onRefreshComplete or onRefreshFail. addKey sends one key
 * ID to KeyApi.addDreamKey, shows a toast for each known response code and calls onKeyAddSuccess
 * only on code 1. Both chains pass through RxSchedulers.applySchedulers and the view's bindToLife,
 * and the SearchingLocalKey instance is created on first use and reused on later refreshes.
 */
package com.elridex.ui.key.keyadd;

import com.elridex.base.BaseException;
import com.elridex.base.BasePresenter;
import com.elridex.data.remote.KeyApi;
import com.elridex.entity.DreamKey;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.CommonTool;
import com.elridex.tool.udp.SearchingLocalKey;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class KeyAddPresenter extends BasePresenter<KeyAddContract.OnKeyAddView> {

  private SearchingLocalKey mSearchingLocalKey;

  /**
   * 获取本地的Key,并从中排除已添加的Key
   */
  public void getLocalKeys(final List<DreamKey> addKeys) {
    if (mSearchingLocalKey == null) {
      mSearchingLocalKey = new SearchingLocalKey();
    }
    mView.onLoading(true);
    // The "" value is ignored; it only starts the chain, so doSearch is called at subscription
    // time under the schedulers applied below.
    Observable.just("")
        .flatMap(new Function<String, ObservableSource<List<String>>>() {
          @Override
          public ObservableSource<List<String>> apply(String s) throws Exception {
            Log.e(TAG, "getLocalKeys flatMap run in " + Thread.currentThread().getName());
            return mSearchingLocalKey.doSearch();
          }
        })
        .flatMap(new Function<List<String>, ObservableSource<MjResponse<List<DreamKey>>>>() {
          @Override
          public ObservableSource<MjResponse<List<DreamKey>>> apply(List<String> keys)
              throws Exception {
            // When the search finds nothing, the network call is skipped and a code-1 response
            // with an empty list is built, so the screen shows an empty list instead of a failure.
            if (keys == null || keys.size() == 0) {
              MjResponse<List<DreamKey>> response = new MjResponse<>();
              response.setData(new ArrayList<DreamKey>(0));
              response.setCode(1);
              return Observable.just(response);
            }
            return KeyApi.getInstance().decodeDreamKey(keys);
          }
        })
        .map(new Function<MjResponse<List<DreamKey>>, MjResponse<List<DreamKey>>>() {

          @Override
          public MjResponse<List<DreamKey>> apply(
              MjResponse<List<DreamKey>> response) throws Exception {
            Log.e(TAG,
                "getLocalKeys map run in " + Thread.currentThread().getName());
            // Only code-1 responses are filtered; any other code passes through unchanged.
            switch (response.getCode()) {
              case 1:
                int i = 0;
                int len = response.getData().size();
                // Removal shifts later items left, so len is reduced and i is stepped back to test
                // the same index again. Example: [A, B, C] with B already added: at i=1 B is
                // removed, len becomes 2, i returns to 1 and C is checked next. A position other
                // than -1 counts as already added.
                while (i < len) {
                  if (CommonTool.getPosInKeyList(response.getData().get(i).getKeyId(), addKeys)
                      != -1) {
                    response.getData().remove(i);
                    len--;
                    i--;
                  }
                  i++;
                }
                return response;
            }
            return response;
          }
        })
        .compose(RxSchedulers.<MjResponse<List<DreamKey>>>applySchedulers())
        .compose(mView.<MjResponse<List<DreamKey>>>bindToLife())
        .subscribe(new Consumer<MjResponse<List<DreamKey>>>() {
          @Override
          public void accept(MjResponse<List<DreamKey>> response) throws Exception {
            // Code 1 fills the list and code 2 marks the refresh failed; any other code calls
            // neither.
            switch (response.getCode()) {
              case 1:
                mView.onRefreshComplete(response.getData());
                break;
              case 2:
                mView.onRefreshFail();
                break;
            }
          }
        }, new ErrorConsumer() {
          @Override
          public void accept(BaseException e) {
            // On a request error, the exception's message is shown and the refresh is marked
            // failed.
            mView.onToast(e.message);
            mView.onRefreshFail();
          }
        });
  }

  /**
   * 补录
   *
   * @param keyId Id
   */
  public void addKey(final String keyId) {
    // The operation spinner is turned on here, and both subscriber paths turn it off before
    // anything else.
    mView.onOperationLoading(true);
    KeyApi.getInstance().addDreamKey(keyId)
        .compose(RxSchedulers.applySchedulers())
        .compose(mView.bindToLife())
        .subscribe(new Consumer<MjResponse>() {
          @Override
          public void accept(MjResponse response) throws Exception {
            mView.onOperationLoading(false);
            // Codes 2 to 4 only show a message and leave the screen open; code 1 also calls
            // onKeyAddSuccess, and an unknown code only clears the spinner.
            switch (response.getCode()) {
              case 1:
                mView.onToast("添加成功");
                mView.onKeyAddSuccess(keyId);
                break;
              case 2:
                mView.onToast("该key家长未注册");
                break;
              case 3:
                mView.onToast("重复添加");
                break;
              case 4:
                mView.onToast("添加失败");
                break;
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.onOperationLoading(false);
            // Any request or parsing error shows one general error toast and logs the throwable
            // under the label "getDecodedKeys".
            mView.onToast("请求异常");
            Log.e(TAG, "getDecodedKeys", throwable);
          }
        });
  }
}
