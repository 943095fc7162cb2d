/*
 * Loads devices from the local repository and splits them into bindable candidates and devices
 * already bound elsewhere, then passes both lists to the view. It also binds or unbinds a doorbell
 * through the remote API. Only when the response code is 1 does it mirror the change onto both
 * devices in the repository, and only then does it report success. Both requests go through
 * RxSchedulers and the view's lifecycle binding. The base list operations for renaming, deleting
 * and the one-argument load are empty here.
 */
package com.elridex.ui.device.doorlock.bind;

import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.DeviceApi;
import com.elridex.entity.Device;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.DeviceTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class DoorLockBindPresenter extends BaseListPresenter<DoorLockBindContract.OnDoorLockBindView, Device> {

    @Override
    public void modifyName(Device device, String name) {
        // 不使用
    }

    /**
     * Left empty; the screen calls the overload that also takes the lock's bind id.
     */
    @Override
    public void getListData(boolean needRemote) {
    }

    /**
     * @param bindId null 时 绑定的项绘制在另一个recyclerView；否则绑定项绘制在原位置
     */
    public void getListData(boolean needRemote, final String bindId) {
        // The arguments 9 and -1 select which devices the repository returns.
        DeviceTool.getDeviceRepo().getDevices(9, -1)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<Device>>() {
                    @Override
                    public void accept(List<Device> datas) throws Exception {
                        // size is kept by hand because removing an item shrinks the list, and i--
                        // makes the loop revisit the index that the next item shifts into. Example
                        // with bindId null and list [A(bound), B, C(bound)]: A is removed and i
                        // returns to 0; B is kept; C is removed. The result is datas [B] and
                        // bindedData [A, C].
                        int size = datas.size();
                        List<Device> bindedData = new ArrayList<>(size);
                        // 把已绑定的项移到另一个列表
                        for (int i = 0; i < size; i++) {
                            // When the lock is unbound, every device that has a bind id leaves the
                            // candidate list.
                            if (bindId == null) { // 绑定项绘制在另一个recyclerView
                                if (datas.get(i).getBindId() != null) {
                                    bindedData.add(datas.remove(i));
                                    i--;
                                    size--;
                                }
                            } else { // 绑定的项绘制在原位置
                                // When the lock is bound, its own partner stays in the candidate
                                // list so the view can highlight it; other bound devices move out.
                                if (datas.get(i).getBindId() != null && !datas.get(i).getId().equals(bindId)) {
                                    bindedData.add(datas.remove(i));
                                    i--;
                                    size--;
                                }
                            }
                        }
                        // datas has been modified in place and now holds only the candidates; the
                        // main list is sent first, then the bound list.
                        mView.onRefreshComplete(datas);
                        mView.onGetBindedDataSuccess(bindedData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load is reported through the view's refresh-fail callback and
                        // logged.
                        mView.onRefreshFail();
                        Log.e(TAG, "请求异常: ", throwable);
                    }
                });
    }

    @Override
    public void delete(Device device) {
    }

    /**
     * 门铃绑定
     *
     * @param doorId     选中的门锁 （绑定门铃的）
     * @param doorbellId 选中的门铃，为 null 时解除绑定
     */
    public void bindDoorbell(final String doorId, final String doorbellId) {
        // The map step that writes the local cache runs inside the chain, before the scheduler
        // transformer is applied.
        DeviceApi.getInstance()
                .bindDoorbell(doorId, doorbellId)
                .map(new Function<MjResponse, Integer>() {
                    @Override
                    public Integer apply(MjResponse mjResponse) throws Exception {
                        // Only code 1 counts as success, and the repository is changed only in
                        // that case.
                        if (mjResponse.getCode() == 1) {
                            // 绑定门铃
                            if(doorbellId != null) {
                                // 数据缓存
                                Device doorDevice = DeviceTool.getDeviceRepo().getData2(doorId);
                                if(doorDevice != null) {
                                    doorDevice.setBindId(doorbellId);
                                    DeviceTool.getDeviceRepo().update(doorDevice);
                                }
                                Device doorbellDevice = DeviceTool.getDeviceRepo().getData2(doorbellId);
                                if(doorbellDevice != null) {
                                    doorbellDevice.setBindId(doorId);
                                    DeviceTool.getDeviceRepo().update(doorbellDevice);
                                }

                            } else { // 解除绑定
                                // For an unbind, the lock's current partner is read before it is
                                // cleared, so that the doorbell side can be cleared as well.
                                Device doorDevice = DeviceTool.getDeviceRepo().getData2(doorId);
                                String doorbell = null;
                                if(doorDevice != null) {
                                    doorbell = doorDevice.getBindId();
                                    doorDevice.setBindId(doorbellId); // null
                                    DeviceTool.getDeviceRepo().update(doorDevice);
                                }

                                Device doorbellDevice = DeviceTool.getDeviceRepo().getData2(doorbell);
                                if(doorbellDevice != null) {
                                    doorbellDevice.setBindId(null);
                                    DeviceTool.getDeviceRepo().update(doorbellDevice);
                                }
                            }
                        }
                        // The raw code is passed on so that the subscriber decides between success
                        // and failure.
                        return mjResponse.getCode();
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        if (code == 1) {
                            // doorbellId is null after an unbind, and the view uses that to set
                            // its button state.
                            mView.onBindSuccess(doorbellId);
                        } else {
                            // Any code other than 1 only shows a toast; the view's state is left
                            // as it was.
                            mView.onToast("绑定失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors reuse the view's refresh-fail callback and are logged.
                        mView.onRefreshFail();
                        Log.e(TAG, "请求异常: ", throwable);
                    }
                });
    }
}
