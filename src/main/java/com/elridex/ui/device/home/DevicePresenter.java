/*
 * Fetches device counts from the device repository for the home grid. getDeviceCounts loads every
 * type and hands the list to onRefreshComplete, or reports onRefreshFail. getDeviceCount loads one
 * device's type count for onGetDeviceCountSuccess. Both switch threads through RxSchedulers and
 * bind to the view's lifecycle, so results stop arriving once the view goes away.
 */
package com.elridex.ui.device.home;

import com.elridex.base.BaseException;
import com.elridex.base.BasePresenter;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.DeviceTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DevicePresenter extends BasePresenter<DeviceContract.OnDeviceView> {

    public void getDeviceCounts(boolean network) {
        // network picks between a network load and the repository's other source; -1 is passed
        // through unchanged.
        DeviceTool.getDeviceRepo().getDeviceCount(network, -1)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<DeviceCount>>() {
                    @Override
                    public void accept(List<DeviceCount> devices) throws Exception {
                        mView.onRefreshComplete(devices);
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        // Error code 2 gets no toast, but the refresh still ends as failed so the
                        // refresh indicator stops.
                        if (e.errCode != 2) {
                            mView.onToast(e.message);
                        }

                        mView.onRefreshFail();
                    }
                });
    }

    public void getDeviceCount(String deviceId) {
        // This overload takes -1 first and the device id second, and emits a single DeviceCount.
        DeviceTool.getDeviceRepo().getDeviceCount(-1, deviceId)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<DeviceCount>() {
                    @Override
                    public void accept(DeviceCount deviceCount) throws Exception {
                        mView.onGetDeviceCountSuccess(deviceCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed single-type update only shows a toast and logs; the grid keeps
                        // its old numbers.
                        mView.onToast("请求异常");
                        Log.e(TAG, "getDeviceCount", throwable);
                    }
                });
    }
}
