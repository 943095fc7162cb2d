/*
 * Runs the key list's network operations as RxJava chains: each one turns on a loading indicator
 * on the view, applies RxSchedulers.applySchedulers, ties the subscription to the view's lifecycle
 * through bindToLife, and reports results or errors through KeyListContract.OnKeyListView. In
 * delete, switch and rename, response code 1 means success; delete shows toasts for codes 2 and 3,
 * and other codes only end the loading state. The local KeyRepo is kept in step with successful
 * deletions, and the recent key's online state is copied from each freshly fetched list.
 */
package com.elridex.ui.key.keylist;

import com.elridex.base.BaseException;
import com.elridex.base.BaseListPresenter;
import com.elridex.data.KeyRepo;
import com.elridex.data.RepositoryFactory;
import com.elridex.data.remote.KeyApi;
import com.elridex.entity.DreamKey;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.CommonTool;
import com.elridex.tool.KeyTool;
import com.elridex.tool.UserTool;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Key列表Presenter
 */

public class KeyListPresenter extends BaseListPresenter<KeyListContract.OnKeyListView,DreamKey> {

    /**
     * Used only by delete, to drop a key locally once the server confirms it.
     */
    private KeyRepo mKeyRepo;

    public KeyListPresenter() {
        mKeyRepo = (KeyRepo) RepositoryFactory.getInstance().getRepo(KeyRepo.class);
    }

    @Override
    public void getListData(boolean firstPull) {
        mView.onLoading(true);
        KeyTool.getKeyRepo().getRemoteData()
                .map(keys -> {
                    DreamKey recentKey = KeyTool.getRecentKey();
                    if (recentKey!=null){
                        int pos = CommonTool.getPosInKeyList(recentKey.getKeyId(), keys);
                        if (pos !=-1){
                            DreamKey key = keys.get(pos);
                            recentKey.setState(key.getState());
                        }
                    }
                    return keys;
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(keys -> {
                    mView.onRefreshComplete(keys);
                },new ErrorConsumer<Throwable>(){
                    @Override
                    public void accept(BaseException e) {
                        mView.onToast(e.message);
                        mView.onRefreshFail();
                    }
                });
    }

    @Override
    public void delete(DreamKey dreamKey) {
        mView.onOperationLoading(true);
        KeyApi.getInstance().deleteDreamKey(dreamKey.getKeyId())
                .map(result -> {
                    // The local copy is removed only on code 1, and before the result reaches the
                    // view.
                    if (result.getCode() == 1) {
                        mKeyRepo.delete(dreamKey.getKeyId());
                    }
                    return result;
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(response -> {
                    mView.onOperationLoading(false);
                    // Codes 2 and 3 show fixed toast messages; any other code just ends the
                    // loading state.
                    switch (response.getCode()) {
                        case 1:
                            mView.onDeleteKeySuccess(dreamKey.getKeyId());
                            break;
                        case 2:
                            mView.onToast("家长不能被删除");
                            break;
                        case 3:
                            mView.onToast("删除Dream Key失败");
                            break;
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        mView.onToast(e.message);
                        mView.onOperationLoading(false);
                    }
                });
    }

    /**
     * 切换Dream Key
     *
     * @param keyId keyId
     */
    public void switchDreamKey(String keyId) {
        // A null id is ignored entirely, with no loading shown.
        if (keyId != null) {
            mView.onOperationLoading(true);
            KeyApi.getInstance().switchDreamKey(keyId)
                    .map(new Function<MjResponse<LoginResult>, Integer>() {
                        @Override
                        public Integer apply(MjResponse<LoginResult> result) throws Exception {
                            // The login result is saved whatever its code, and only the code is
                            // passed on to the subscriber.
                            UserTool.saveLoginResult(result);
                            return result.getCode();
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(code -> {
                        mView.onOperationLoading(false);
                        // Only code 1 is reported; other codes just end the loading state.
                        switch (code) {
                            case 1:
                                mView.onSwitchKeySuccess(keyId);
                                break;
                        }
                    }, new ErrorConsumer<Throwable>() {
                        @Override
                        public void accept(BaseException e) {
                            mView.onToast(e.message);
                            mView.onOperationLoading(false);
                        }
                    });
        }
    }

    @Override
    public void modifyName(DreamKey key, String newName) {

        // Nothing is changed locally here; on code 1 the view renames its own copy of the item.
        mView.onOperationLoading(true);
        KeyApi.getInstance().modifyDreamKeyName(key.getKeyId(),newName)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse mjResponse) throws Exception {
                        mView.onOperationLoading(false);
                        // Codes other than 1 end loading without any message.
                        switch (mjResponse.getCode()){
                            case 1:
                                mView.onModifyKeyNameSuccess(key.getKeyId(),newName);
                                mView.onOperationLoading(false);
                                break;
                        }
                    }
                },new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        mView.onToast(e.message);
                        mView.onOperationLoading(false);
                    }
                });
    }
}
