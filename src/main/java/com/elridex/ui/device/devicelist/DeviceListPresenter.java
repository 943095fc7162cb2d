/*
 * Loads devices and rooms for DeviceListActivity and sends switch commands. Each load runs through
 * RxSchedulers.applySchedulers and the view's bindToLife, then reports back to the view. Devices
 * go to onRefreshComplete and device failures to onRefreshFail; rooms go to onGetRoomsSuccess, and
 * a room failure shows a toast.
 */
package com.elridex.ui.device.devicelist;

import com.elridex.base.BasePresenter;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RoomTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DeviceListPresenter extends BasePresenter<DeviceListContract.OnDeviceListView> {


    /**
     * 获取设备列表
     */
    public void getDevices(Integer type, Integer roomId) {
        // A null type or room fails the refresh at once, without making a request.
        if (type == null || roomId == null) {
            mView.onRefreshFail();
            return;
        }

        DeviceTool.getDeviceRepo().getDevices(type, roomId)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<Device>>() {
                    @Override
                    public void accept(List<Device> devices) throws Exception {
                        mView.onRefreshComplete(devices);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onRefreshFail();
                        Log.e(TAG, "getDevices: ", throwable);
                    }
                });
    }

    /**
     * 点击了开关
     */
    public void clickSwitch(Device device, boolean isOn) {
        // Sends the power command with on or off; for a lock, the activity passes true to unlock
        // it.
        sendCmd(device, "power", isOn ? "on" : "off");
    }

    /**
     * 获取所有房间
     */
    public void getRooms() {
        // A failure here only shows a toast and logs, so the view's mRooms stays null and the room
        // filter keeps asking the user to wait.
        RoomTool.getRoomRepo().getRooms(false, true)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<Room>>() {
                    @Override
                    public void accept(List<Room> rooms) throws Exception {
                        mView.onGetRoomsSuccess(rooms);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onToast("获取所有房间失败");
                        Log.e(TAG, "getRooms: ", throwable);
                    }
                });
    }
}
