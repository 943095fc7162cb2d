/*
 * Fetches the default room background list and forwards it to the view's refresh callbacks.
 */
package com.elridex.ui.room.bgselect;

import com.elridex.base.BasePresenter;
import com.elridex.data.remote.RoomApi;
import com.elridex.entity.tool.MjResponse;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

public class RoomBgSelectPresenter extends BasePresenter<RoomBgSelectContract.OnRoomBgSelectView> {


    /**
     * The response code chooses the outcome: 1 passes the data to onRefreshComplete, 2 calls
     * onRefreshFail, and any other code calls neither. A stream error also calls onRefreshFail and
     * logs the throwable. The request is composed with RxSchedulers.applySchedulers and with the
     * view's bindToLife transformer before subscribing.
     */
    public void getRoomDefBgList() {
        RoomApi.getInstance().getRoomDefBgList()
                .compose(RxSchedulers.<MjResponse<List<String>>>applySchedulers())
                .compose(mView.<MjResponse<List<String>>>bindToLife())
                .subscribe(new Consumer<MjResponse<List<String>>>() {
                    @Override
                    public void accept(MjResponse<List<String>> response) throws Exception {
                        switch (response.getCode()) {
                            case 1:
                                mView.onRefreshComplete(response.getData());
                                break;
                            case 2:
                                mView.onRefreshFail();
                                break;
                            default:
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onRefreshFail();
                        Log.e(TAG, "getRoomDefBgList: ", throwable);
                    }
                });
    }
}
