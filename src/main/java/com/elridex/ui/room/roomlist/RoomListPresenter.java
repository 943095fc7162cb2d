/*
 * Loads, renames and deletes rooms for both room list screens and reports results to the view.
 * Each call builds an Rx chain: a map step applies local changes first (dropping the default room,
 * saving the new name, or deleting the room and its devices). The chain then passes through
 * RxSchedulers and the view's bindToLife, and the subscriber turns results or response codes into
 * view callbacks or toasts. Renames and deletes change local storage only when the server answers
 * code 1.
 */
package com.elridex.ui.room.roomlist;

import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.RoomApi;
import com.elridex.entity.Room;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RoomTool;
import com.elridex.tool.UserTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class RoomListPresenter extends BaseListPresenter<RoomListContract.OnRoomListView, Room> {

    /**
     * Left empty; both screens load through getRoomList instead.
     */
    @Override
    public void getListData(boolean fromRemote) {
        //in fact,nothing to do
    }

    public void getRoomList(boolean fromRemote) {
        RoomTool.getRoomRepo().getRooms(fromRemote)
                .map(new Function<List<Room>, List<Room>>() {
                    @Override
                    public List<Room> apply(List<Room> list) throws Exception {
                        // The list from the repository is changed in place. The size is cached
                        // before the loop, so the break right after remove keeps i from reading
                        // past the shrunken list, and only the first room with id 0 is dropped;
                        // e.g. ids [0, 5, 7] become [5, 7].
                        int num = list.size();
                        for (int i = 0; i < num; i++) {
                            //移除id为0的默认房间
                            if (list.get(i).getRoomId() == 0) {
                                list.remove(i);
                                break;
                            }
                        }
                        return list;
                    }
                })
                .compose(RxSchedulers.<List<Room>>applySchedulers())
                .compose(mView.<List<Room>>bindToLife())
                .subscribe(new Consumer<List<Room>>() {
                    @Override
                    public void accept(List<Room> rooms) throws Exception {
                        // Success passes the filtered list to onRefreshComplete; an error shows a
                        // toast, ends the refresh with onRefreshFail and logs.
                        mView.onRefreshComplete(rooms);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.onToast("请求异常");
                        mView.onRefreshFail();
                        Log.e(TAG, "getRoomList", e);
                    }
                });
    }

    @Override
    public void modifyName(final Room room, final String roomName) {
        RoomApi.getInstance().modifyName(room.getRoomId(), roomName)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        //保存房间名称
                        if (response.getCode() == 1) {
                            // Saved inside map, so local storage already holds the new name when
                            // onModifyNameSuccess runs.
                            RoomTool.getRoomRepo().updateName(room.getRoomId(), roomName);
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        // Code 1 is success, 2 a failed rename, 3 a duplicate name; any other code
                        // gives no callback and no toast.
                        switch (response.getCode()) {
                            case 1:
                                mView.onModifyNameSuccess(room, roomName);
                                break;
                            case 2:
                                mView.onToast("修改房间名称失败");
                                break;
                            case 3:
                                mView.onToast("房间名称已存在");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A request error only toasts and logs; the list and local storage stay as
                        // they were.
                        mView.onToast("请求异常");
                        Log.e(TAG, "modifyName", e);
                    }
                });
    }

    @Override
    public void delete(final Room room) {
        RoomApi.getInstance().deleteRoom(room.getRoomId())
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        //只有删除成功才执行本地删除
                        if (response.getCode() == 1) {
                            // Clears the stored last-entered room id when it is the room being
                            // deleted, e.g. deleting room 5 while 5 is stored sets it to null; a
                            // null stored id skips the comparison.
                            Integer homeRoomId = UserTool.getUser().getLastIntoRoomId();
                            if (homeRoomId != null && room.getRoomId().equals(homeRoomId))
                                UserTool.getUser().setLastIntoRoomId(null);
                            // The room is deleted locally first, then the devices stored under the
                            // same room id.
                            RoomTool.getRoomRepo().delete(room.getRoomId());
                            //删除房间成功，同时删除对应的设备
                            DeviceTool.getDeviceRepo().delete(room.getRoomId());
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        // Code 1 removes the row through onDeleteSuccess and code 2 shows a toast;
                        // other codes are ignored.
                        switch (response.getCode()) {
                            case 1:
                                mView.onDeleteSuccess(room);
                                break;
                            case 2:
                                mView.onToast("删除房间失败");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "deleteRoom", e);
                    }
                });
    }
}
