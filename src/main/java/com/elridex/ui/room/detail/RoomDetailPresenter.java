/*
 * Serves the room detail screen. It loads a room's devices from the local store, lists the rooms a
 * device may move to, and sends room and device edits to the server. Each request follows one
 * pattern: the source observable, a map that writes to the local repository only when the response
 * code is 1 and passes the response on unchanged, the shared schedulers, the view's bindToLife,
 * then a subscriber that picks the view callback by code. Because the repository write sits inside
 * map, it completes before the view hears of success. Errors from any step reach the error
 * consumer, which informs the view and logs.
 */
package com.elridex.ui.room.detail;

import com.elridex.base.BasePresenter;
import com.elridex.data.remote.DeviceApi;
import com.elridex.data.remote.RoomApi;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RoomTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间详情：新建房间，或编辑已有房间的名称、背景及其设备(改名、转移、移出)。
 * 网络请求成功后先更新本地仓库，再通知界面。
 */
public class RoomDetailPresenter extends BasePresenter<RoomDetailContract.OnRoomDetailView> {

    /**
     * 编辑的房间ID，新建房间时为null
     */
    private final Integer mRoomId;

    public RoomDetailPresenter(Integer roomId) {
        mRoomId = roomId;
    }

    /**
     * 获取房间内的设备(本地数据)
     */
    public void getDevices(Integer roomId) {
        // Reads only the local device repository, with roomId selecting the room.
        DeviceTool.getDeviceRepo().getDevices(roomId)
                .compose(RxSchedulers.<List<Device>>applySchedulers())
                .compose(mView.<List<Device>>bindToLife())
                .subscribe(new Consumer<List<Device>>() {
                    @Override
                    public void accept(List<Device> devices) throws Exception {
                        mView.onRefreshComplete(devices);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A read failure reaches the view as onRefreshFail rather than a toast.
                        mView.onRefreshFail();
                        Log.e(TAG, "getDevices", e);
                    }
                });
    }

    /**
     * 获取可转移到的房间：不含当前房间和id为0的默认房间
     */
    public void getRoomList(boolean fromRemote, final Integer curRoomId) {
        // fromRemote is handed to the room repository, which decides where the list comes from.
        RoomTool.getRoomRepo().getRooms(fromRemote)
                .map(new Function<List<Room>, List<Room>>() {
                    @Override
                    public List<Room> apply(List<Room> rooms) throws Exception {
                        List<Room> ret = new ArrayList<>(rooms.size());
                        for (Room room : rooms) {
                            Integer id = room.getRoomId();
                            // Rooms with a null id, id 0, or the current id are dropped. For
                            // example, ids [0, 3, 5, null] with curRoomId 3 give [5]. A null
                            // curRoomId removes nothing beyond the null and 0 ids.
                            if (id != null && id != 0 && !id.equals(curRoomId)) {
                                ret.add(room);
                            }
                        }
                        return ret;
                    }
                })
                .compose(RxSchedulers.<List<Room>>applySchedulers())
                .compose(mView.<List<Room>>bindToLife())
                .subscribe(new Consumer<List<Room>>() {
                    @Override
                    public void accept(List<Room> rooms) throws Exception {
                        // Receives the already filtered list.
                        mView.onGetRoomListSuccess(rooms);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any error, including one thrown inside the filter, ends in a generic
                        // toast.
                        mView.onToast("请求异常");
                        Log.e(TAG, "getRoomList", e);
                    }
                });
    }

    /**
     * 修改房间名称，失败时界面关闭
     */
    public void modifyName(final Integer roomId, final String roomName) {
        RoomApi.getInstance().modifyName(roomId, roomName)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        // The local name changes only on code 1. The response is passed on
                        // unchanged so the subscriber can branch on the same code.
                        if (response.getCode() == 1) {
                            RoomTool.getRoomRepo().updateName(roomId, roomName);
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        // Code 1 reports success, 3 means the room name is taken, and anything
                        // else is a general failure. Both failure paths call onModifyFail.
                        switch (response.getCode()) {
                            case 1:
                                // The view gets the same id and name that were sent, not values
                                // read from the response.
                                mView.onModifyRoomNameSuccess(roomId, roomName);
                                break;
                            case 3:
                                mView.onToast("房间名称已存在");
                                mView.onModifyFail();
                                break;
                            default:
                                mView.onToast("修改房间名称失败");
                                mView.onModifyFail();
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network or mapping errors take the same route as a failed code: toast,
                        // then onModifyFail.
                        mView.onToast("请求异常");
                        mView.onModifyFail();
                        Log.e(TAG, "modifyName", e);
                    }
                });
    }

    /**
     * 修改房间背景，失败时界面关闭
     */
    public void modifyBg(final Integer roomId, final String background) {
        RoomApi.getInstance().modifyBg(roomId, background)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        // Follows the same write-then-pass pattern as modifyName, with the
                        // background in place of the name.
                        if (response.getCode() == 1) {
                            RoomTool.getRoomRepo().updateRoomBg(roomId, background);
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        // Unlike modifyName, there is no separate code for a duplicate, so every
                        // code other than 1 fails.
                        if (response.getCode() == 1) {
                            mView.onModifyRoomBgSuccess(roomId, background);
                        } else {
                            mView.onToast("修改房间背景失败");
                            mView.onModifyFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.onToast("请求异常");
                        mView.onModifyFail();
                        Log.e(TAG, "modifyBg", e);
                    }
                });
    }

    /**
     * 修改设备名称，失败时只提示(改名窗口保持打开)
     */
    public void modifyDeviceName(final Device device, final String name) {
        DeviceApi.getInstance().modifyName(device.getId(), device.getType(), name)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        // The device name is updated locally by id only on code 1.
                        if (response.getCode() == 1) {
                            DeviceTool.getDeviceRepo().updateName(device.getId(), name);
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        // For devices, code 2, not 3, means the name already exists. Failures only
                        // toast and never call a fail callback.
                        switch (response.getCode()) {
                            case 1:
                                // The view gets the original Device and the new name. Here only
                                // the repository copy is renamed, not this Device object.
                                mView.onModifyDeviceNameSuccess(device, name);
                                break;
                            case 2:
                                mView.onToast("设备名称已存在");
                                break;
                            default:
                                mView.onToast("修改设备名称失败");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "modifyDeviceName", e);
                    }
                });
    }

    /**
     * 把设备转移到目标房间，目标为0即移出当前房间
     */
    public void deviceTransfer(final Device device, final Integer destRoomId) {
        // Read before the request because the map below overwrites the device's room id. Without
        // this copy, both clear calls would receive the destination id.
        final Integer srcRoomId = device.getRoomId();
        DeviceApi.getInstance().transfer(device.getId(), device.getType(), destRoomId)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        if (response.getCode() == 1) {
                            // Both the repository and the passed Device object are moved, so the
                            // caller's object already shows destRoomId when
                            // onDeviceTransferSuccess runs.
                            DeviceTool.getDeviceRepo().updateDeviceRoom(device.getId(), destRoomId);
                            device.setRoomId(destRoomId);
                            // 环境检测设备(类型10)离开或进入房间，两个房间缓存的环境数据都不再有效
                            if (device.getTypeInt() != null && device.getTypeInt() == 10) {
                                RoomTool.clearEnvironmentData(srcRoomId);
                                RoomTool.clearEnvironmentData(destRoomId);
                            }
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        if (response.getCode() == 1) {
                            mView.onDeviceTransferSuccess(device, destRoomId);
                        } else {
                            // destRoomId 0 gives the removal message, and any other value, null
                            // included, gives the transfer message.
                            mView.onToast(destRoomId != null && destRoomId == 0 ? "移除设备失败" : "转移设备失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "deviceTransfer", e);
                    }
                });
    }

    /**
     * 新建房间并把选中的设备放进去；期间显示加载框，成功后由界面关闭
     */
    public void createRoom(String roomName, String background, final List<Device> devices) {
        // The loading dialog goes up before the request. Each failure path below takes it down,
        // while on success it is left to the view.
        mView.onOperationLoading(true);
        RoomApi.getInstance().createRoom(roomName, background, devices)
                .map(new Function<MjResponse<Room>, MjResponse<Room>>() {
                    @Override
                    public MjResponse<Room> apply(MjResponse<Room> response) throws Exception {
                        // The room is stored, and the chosen devices are assigned to its new id,
                        // only when the response carries a room. For example, a returned room id 7
                        // puts every device in devices under room 7.
                        if (response.getCode() == 1 && response.getData() != null) {
                            Room room = response.getData();
                            RoomTool.getRoomRepo().insert(room);
                            DeviceTool.getDeviceRepo().update(devices, room.getRoomId());
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse<Room>>applySchedulers())
                .compose(mView.<MjResponse<Room>>bindToLife())
                .subscribe(new Consumer<MjResponse<Room>>() {
                    @Override
                    public void accept(MjResponse<Room> response) throws Exception {
                        // Code 3 means the name is taken, as in modifyName.
                        switch (response.getCode()) {
                            case 1:
                                mView.onCreateRoomSuccess();
                                break;
                            case 3:
                                mView.onOperationLoading(false);
                                mView.onToast("房间名称已存在");
                                break;
                            default:
                                mView.onOperationLoading(false);
                                mView.onToast("新增房间失败");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors must also hide the loading dialog, or it would stay on screen.
                        mView.onOperationLoading(false);
                        mView.onToast("请求异常");
                        Log.e(TAG, "createRoom", e);
                    }
                });
    }
}
