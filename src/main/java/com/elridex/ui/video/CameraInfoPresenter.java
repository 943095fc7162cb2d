/*
 * Sends camera rename and delete requests to the remote camera API and reports the results to the
 * bound view. Each request is a single observable. A response code of 1 counts as success and any
 * other code shows a failure toast. A thrown error shows a request-error toast and is logged. On
 * success the local video repository is updated before the view callback fires, so the view and
 * the stored data agree when the callback runs.
 */
package com.elridex.ui.video;

import com.elridex.base.BasePresenter;
import com.elridex.data.remote.CameraApi;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.VideoTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class CameraInfoPresenter extends BasePresenter<CameraInfoContract.OnCameraInfoView> {


    /**
     * The id given here is saved with the new name and passed back in onModifyNameSuccess; the
     * activity passes the device serial as this id.
     */
    public void modifyName(final String id, final String newName) {
        CameraApi.getInstance().modifyName(id, newName)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(@NonNull MjResponse mjResponse) throws Exception {
                        // The name is saved inside the map step, before the scheduler and
                        // lifecycle transformers, so it is written only for code 1 and before the
                        // subscriber sees the response.
                        if (mjResponse.getCode() == 1) {
                            VideoTool.getRepo().saveInfo(id, newName);
                        }
                        return mjResponse;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(@NonNull MjResponse response) throws Exception {
                        // The code is checked again because the map step passes every response
                        // through unchanged; for example, code 0 reaches the else branch and shows
                        // the failure toast.
                        if (response.getCode() == 1) {
                            mView.onModifyNameSuccess(id, newName);
                        } else {
                            mView.onToast("修改失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "modifyName: ", throwable);
                    }
                });
    }

    public void delete(final String serial) {
        CameraApi.getInstance().delete(serial)
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(@NonNull MjResponse response) throws Exception {
                        if (response.getCode() == 1) {
                            // The repository entry is removed before the view is told, so the
                            // settings screen finishes only after local data has dropped the
                            // serial.
                            VideoTool.getRepo().delete(serial);
                            mView.onDeleteSuccess(serial);
                        } else {
                            mView.onToast("删除失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "modifyName: ", throwable);
                    }
                });
    }


}
