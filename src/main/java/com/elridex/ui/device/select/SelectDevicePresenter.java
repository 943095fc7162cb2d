/*
 * Handles the device-selection screen by running three reactive chains whose results go to the
 * attached view. Adding devices posts them to a room and, on success, updates the local device
 * repository and clears one room's cached environment data. Loading devices reads one type within
 * one room and drops any device listed in a caller-supplied exclusion map. Loading filter data
 * fetches the rooms and then per-room device counts. Each chain applies the shared schedulers and
 * the view's lifecycle binding before subscribing, and every callback dereferences mView, so a
 * view must be attached before any method is called.
 */
package com.elridex.ui.device.select;

import com.elridex.base.BasePresenter;
import com.elridex.data.remote.RoomApi;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RoomTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class SelectDevicePresenter extends BasePresenter<SelectDeviceContract.OnSelectDeviceView> {

    public void addDevice(Integer roomId, List<Device> devices){
        RoomApi.getInstance().addDevice(roomId , devices)
                .map(new Function<MjResponse, MjResponse>() {
            @Override
            public MjResponse apply(MjResponse mjResponse) throws Exception {
                // Local changes happen only when the server returns code 1, so the repository
                // never records devices the server did not accept.
                if (mjResponse.getCode() == 1){
                    DeviceTool.getDeviceRepo().update(devices, roomId);

                    //遇到类型为10的设备时 , 清除其所在房间内存缓存的EnvironmentData
                    for (int i = 0, size = devices.size(); i < size; i++) {
                        Device device = devices.get(i);
                        if (device.getTypeInt() == 10){
                            RoomTool.clearEnvironmentData(device.getRoomId());
                            break;
                        }
                    }
                }
                return mjResponse;
            }
        })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
            @Override
            public void accept(MjResponse mjResponse) throws Exception {
                // Code 1 reports success and code 2 shows a failure toast; any other code reaches
                // no view callback, so the screen gets no feedback for it.
                switch (mjResponse.getCode()){
                    case 1:
                        mView.onAddDeviceSuccess();
                        break;
                    case 2:
                        mView.onToast("\u6dfb\u52a0\u8bbe\u5907\u5931\u8d25");
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network or mapping errors show a generic toast and are logged, but no refresh or
                // success callback follows.
                mView.onToast( "\u8bf7\u6c42\u5f02\u5e38");
                Log.e(TAG, "addDevice: " , throwable);
            }
        });
    }

    public void getDevices(Integer deviceTypeInt, Integer roomId, final Map<String , String> filterDeviceMap){
        // A missing type or room fails the refresh at once without querying the repository, so the
        // view still receives a result callback.
        if (deviceTypeInt == null ||  roomId == null){
            mView.onRefreshFail();
        }else{
            DeviceTool.getDeviceRepo().getDevices(deviceTypeInt , roomId).map(new Function<List<Device>, List<Device>>() {
                @Override
                public List<Device> apply(List<Device> devices) throws Exception {
                    // The list the repository emitted is changed in place. Entries whose id maps
                    // to a non-null value are removed, and a key with a null value does not filter
                    // anything.
                    if (filterDeviceMap != null){
                        for (int i = 0, size = devices.size(); i < size; i++) {
                            String deviceId = devices.get(i).getId();
                            if (filterDeviceMap.get(deviceId) != null){
                                // After a removal, decrementing both i and size makes the next
                                // pass read the element that shifted into slot i. For example,
                                // with ids a, b and c and b in the map, b is removed at i=1, i
                                // drops back to 0, the loop moves to 1, which is now c, and size
                                // becomes 2.
                                devices.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }

                    return devices;
                }
            }).compose(RxSchedulers.<List<Device>>applySchedulers())
                    .compose(mView.<List<Device>>bindToLife())
                    .subscribe(new Consumer<List<Device>>(){
                        @Override
                        public void accept(List<Device> devices) throws Exception {
                            mView.onRefreshComplete(devices);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onRefreshFail();
                            Log.e(TAG, "getDevices: " , throwable);
                        }
                    });
        }
    }


    public void getFilterData(){
        // The rooms list is passed as a whole to getDeviceCount, which emits one inner count list
        // per room.
        RoomTool.getRoomRepo().getRooms(false, true)
                .flatMap(new Function<List<Room>, ObservableSource<List<List<DeviceCount>>>>() {
                    @Override
                    public ObservableSource<List<List<DeviceCount>>> apply(List<Room> rooms) throws Exception {
                        return DeviceTool.getDeviceRepo().getDeviceCount(rooms);
                    }
                })
                .compose(RxSchedulers.<List<List<DeviceCount>>>applySchedulers())
                .compose(mView.<List<List<DeviceCount>>>bindToLife())
                .subscribe(new Consumer<List<List<DeviceCount>>>() {
                    @Override
                    public void accept(List<List<DeviceCount>> roomDeviceCounts) throws Exception {
                        mView.onGetRoomDeviceTypesSuccess(roomDeviceCounts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures here are only logged; the view gets no error callback and keeps
                        // whatever filter data it already shows.
                        Log.e(TAG, "getFilterData: " , throwable);
                    }
                });
    }
}
