/*
 * Drives a room home screen: a horizontal strip of favourite scenes and a vertical list of device
 * counts per type, both filled from repository Observables, plus weather, room and toast results
 * sent to the view. init must run before any data call, because every subscriber writes into
 * mScenes or mDeviceCounts and then notifies the adapters that init creates. initData takes the
 * room from the stored user. With no room it calls getNextRoom; otherwise initRoomData shows the
 * room, loads its counts and, when a change is flagged, reports the room to the server. The
 * handleRet* overrides refresh scenes, counts or the room title when the base class relays
 * changes, and every request is bound to the view's lifecycle.
 */
package com.elridex.ui.room.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.MyApp;
import com.elridex.base.BasePresenter;
import com.elridex.data.remote.UserApi;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.User;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.entity.tool.MjResponse;
import com.elridex.entity.tool.MjWeather;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RoomTool;
import com.elridex.tool.SceneTool;
import com.elridex.tool.TextTool;
import com.elridex.tool.UserTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.ui.device.devicelist.DeviceListActivity;
import com.elridex.util.Log;
import com.elridex.util.RuntimeReceiver;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class RoomPresenter extends BasePresenter<RoomContract.OnRoomView> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Raised by switchRoom or getNextRoom and cleared in initRoomData, so modifyHomeRoom runs once
     * per room change rather than on every data load.
     */
    private boolean mIsRoomChanged;
    /**
     * Room currently shown: null before initData, -1 when no room is chosen, which is also the
     * value getDeviceCount uses for devices without a room.
     */
    private Integer mRoomId;


    /**
     * Backing list owned by mSceneAdapter; subscribers refresh it in place with clear and addAll
     * so the adapter's reference stays valid.
     */
    private List<Scene> mScenes = new ArrayList<>();
    private BaseQuickAdapter<Scene, BaseViewHolder> mSceneAdapter;
    /**
     * Backing list owned by mDeviceAdapter, one DeviceCount per device type, refreshed in place
     * like mScenes.
     */
    private List<DeviceCount> mDeviceCounts = new ArrayList<>();
    private BaseQuickAdapter<DeviceCount, BaseViewHolder> mDeviceAdapter;

    /**
     * Both adapters use this presenter as their click listener, so onItemClick tells the two lists
     * apart by comparing adapter identity.
     */
    public void init(RecyclerView rvScenes, RecyclerView rvDevices) {
        //场景初始化
        rvScenes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A zero change duration makes notifyItemChanged redraw a row at once instead of running
        // the default change animation.
        rvScenes.getItemAnimator().setChangeDuration(0);
        mSceneAdapter = new BaseQuickAdapter<Scene, BaseViewHolder>(R.layout.item_home_room_scenes, mScenes) {
            @Override
            protected void convert(BaseViewHolder helper, Scene item) {
                helper.setImageResource(R.id.iv_scene_icon, SceneTool.getFastCtrlImage(item.getIcon()));
                // The selected state is recomputed on each bind, which is why onItemClick saves
                // the exec record before calling notifyDataSetChanged.
                helper.getView(R.id.iv_scene_icon).setSelected(SceneTool.isRecentExecScene(item.getSceneId()));//最近执行过的场景高亮
                helper.setText(R.id.tv_scene_name, item.getSceneName());
            }
        };
        mSceneAdapter.setOnItemClickListener(this);
        rvScenes.setAdapter(mSceneAdapter);

        //设备状态初始化
        rvDevices.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvDevices.getItemAnimator().setChangeDuration(0);
        mDeviceAdapter = new BaseQuickAdapter<DeviceCount, BaseViewHolder>(R.layout.item_home_room_device, mDeviceCounts) {
            // Renders "on/total"; for example, 2 devices on out of 5 gives "2/5".
            private final String FORMAT_COUNT = "%d/%d";

            @Override
            protected void convert(BaseViewHolder helper, DeviceCount item) {
                //icon显示
                helper.setImageResource(R.id.iv_device_icon, DeviceTool.getDeviceImage(item.getTypeInt(), true));
                helper.setText(R.id.tv_device_name, TextTool.getDeviceTypeName(item.getTypeInt()));
                // The arrow shows only for more than one device, matching onItemClick, which opens
                // the device list in that case.
                helper.getView(R.id.iv_device_more).setVisibility(item.getSumNumber() > 1 ? View.VISIBLE : View.GONE);
                if (item.getTypeInt() == 8) {//窗帘type=8
                    // With no devices of this type the icon is disabled and unselected and the
                    // count text is cleared, the same for curtains and other types.
                    if (item.getSumNumber() == 0) {
                        helper.getView(R.id.iv_device_icon).setEnabled(false);
                        helper.getView(R.id.iv_device_icon).setSelected(false);
                        helper.setText(R.id.tv_device_count, null);
                    } else {
                        helper.getView(R.id.iv_device_icon).setEnabled(true);
                        helper.getView(R.id.iv_device_icon).setSelected(item.getOnNumber() > 0);//开合都是1，关闭是0
                        // For type 8 the numerator is always 0, so three curtains show "0/3"; only
                        // the icon's selected state reflects getOnNumber.
                        helper.setText(R.id.tv_device_count, String.format(FORMAT_COUNT, 0, item.getSumNumber()));
                    }
                } else {
                    if (item.getSumNumber() == 0) {
                        helper.getView(R.id.iv_device_icon).setEnabled(false);
                        helper.getView(R.id.iv_device_icon).setSelected(false);
                        helper.setText(R.id.tv_device_count, null);
                    } else {
                        helper.getView(R.id.iv_device_icon).setEnabled(true);
                        helper.getView(R.id.iv_device_icon).setSelected(item.getOnNumber() > 0);
                        // Example: onNumber 2 and sumNumber 4 give "2/4" with the icon selected;
                        // onNumber 0 gives "0/4" with it unselected.
                        helper.setText(R.id.tv_device_count, String.format(FORMAT_COUNT, item.getOnNumber(), item.getSumNumber()));
                    }
                }
            }
        };
        mDeviceAdapter.setOnItemClickListener(this);
        rvDevices.setAdapter(mDeviceAdapter);
    }

    @Override
    protected void initData() {
        // Weather and scenes do not depend on the room, so they are requested before the room is
        // resolved.
        super.initData();
        getWeather();
        getScenes();//收藏场景列表
        mRoomId = UserTool.getUser().getLastIntoRoomId();
        //没有选房间的情况
        if (mRoomId == null || mRoomId == -1) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>回到首页，发现无房间，开始请求下一个房间: ");
            getNextRoom(false);
        } else {
            initRoomData();
        }
    }

    private void initRoomData() {
        Log.d(TAG, "initData: mRoomId=" + mRoomId);
        // The view gets the room looked up by mRoomId, and the count request below uses the same
        // id.
        mView.onGetRoomSuccess(RoomTool.getRoom(mRoomId));
        getDeviceCount(mRoomId);
        if (mIsRoomChanged) {
            // The flag is cleared before the request, so a single room change leads to only one
            // modifyHomeRoom call.
            mIsRoomChanged = false;
            //通知服务器当前进入房间
            modifyHomeRoom(mRoomId);
        }
    }

    /**
     * Only raises the change flag; mRoomId is left alone and nothing reloads. Example: with room 3
     * shown, switchRoom(5) sets the flag, while switchRoom(3) or switchRoom(null) leaves it as it
     * was.
     */
    public void switchRoom(Integer roomId) {
        Log.e(TAG, "switchRoom: " + roomId);
        if (roomId != null && (mRoomId == null || !mRoomId.equals(roomId))) {
            mIsRoomChanged = true;
        }
    }

    public void getScenes() {
        // With a null id list no request is made and the current scene strip stays as it is.
        List<String> homeScenes = UserTool.getUser().getCommonScenesId();
        if (homeScenes != null) {
            Log.d(TAG, "getScenes: homeScenes=" + homeScenes.toString());
            SceneTool.getRepo().getData(homeScenes)
                    .map(new Function<List<Scene>, List<Scene>>() {
                        @Override
                        public List<Scene> apply(List<Scene> scenes) throws Exception {
                            // The list from the repository is changed in place. With two
                            // favourites the add entry becomes the third item; with three or more,
                            // no entry is added.
                            if (scenes.size() < 3) {//可以新增
                                scenes.add(SceneTool.createSceneAdd("选择场景"));
                            }
                            return scenes;
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(new Consumer<List<Scene>>() {
                        @Override
                        public void accept(List<Scene> scenes) throws Exception {
                            // Replacing the contents of the shared list rather than the list
                            // itself keeps the adapter bound to it.
                            mScenes.clear();
                            mScenes.addAll(scenes);
                            mSceneAdapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onToast("请求异常");
                            Log.e(TAG, "getScenes", throwable);
                        }
                    });
        }
    }

    /**
     * Opens the panel of a device of the given type in the given room; if either argument is null,
     * no request is made.
     */
    public void openDeviceFace(Integer roomId, Integer typeInt) {
        if (roomId != null && typeInt != null) {
            DeviceTool.getDeviceRepo().getDevices(typeInt, roomId)
                    .map(new Function<List<Device>, Device>() {
                        @Override
                        public Device apply(List<Device> devices) throws Exception {
                            // An empty list makes get(0) throw IndexOutOfBoundsException, which
                            // RxJava routes to the error consumer, so the failure toast shows.
                            return devices.get(0);
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(new Consumer<Device>() {
                        @Override
                        public void accept(Device device) throws Exception {
                            mView.onGetOpenDeviceSuccess(device);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onToast("打开设备详情失败");
                            Log.e(TAG, "getScenes", throwable);
                        }
                    });
        }
    }

    public void getWeather() {
        // Without the login flag or a valid network the method returns silently, with no request
        // and no toast.
        if (MyApp.get().isLoginSuccess && RuntimeReceiver.sNetWorkValid) {
            UserApi.getInstance().getWeather().
                    compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(new Consumer<MjResponse<MjWeather>>() {
                        @Override
                        public void accept(MjResponse<MjWeather> response) throws Exception {
                            if (mView != null) {
                                // A response code of 1 counts as success; any other code shows the
                                // failure toast instead of updating the weather.
                                if (response.getCode() == 1) {
                                    mView.onGetWeatherSuccess(response.getData());
                                } else {
                                    mView.onToast("获取天气失败");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (mView != null) {
                                mView.onToast("请求异常");
                                Log.e(TAG, "getWeather", throwable);
                            }
                        }
                    });
        }
    }

    /**
     * Refreshes only the row for deviceId's type instead of reloading the whole count list, and
     * does nothing when the device is not found locally.
     */
    public void getDeviceCount(Integer roomId, String deviceId) {
        if (roomId == null) {//没房间的设备
            roomId = -1;
        }
        Device device = DeviceTool.getDevice(deviceId);
        // A single-device refresh runs only if the device belongs to the shown room. A null room
        // is taken as -1, which counts every device (as getDeviceCount(roomId) does), so any
        // device matches it.
        if (device != null && (roomId == -1 || roomId.equals(device.getRoomId()))) {
            DeviceTool.getDeviceRepo().getDeviceCount(roomId, deviceId)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(new Consumer<DeviceCount>() {
                        @Override
                        public void accept(DeviceCount deviceCount) throws Exception {
                            // Only an existing row is updated. When the type has no row, pos is -1
                            // and the result is dropped; handleRetDevice does a full reload in
                            // that case.
                            int pos = CommonTool.getPosInDeviceCountList(deviceCount.getTypeInt(), mDeviceCounts);
                            if (pos != -1) {
                                mDeviceCounts.get(pos).setSumNumber(deviceCount.getSumNumber());
                                mDeviceCounts.get(pos).setOnNumber(deviceCount.getOnNumber());
                                // Only this row is redrawn; the zero change duration set in init
                                // keeps it from flickering.
                                mDeviceAdapter.notifyItemChanged(pos);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onToast("请求异常");
                            Log.e(TAG, "getDeviceCount", throwable);
                        }
                    });
        }
    }

    /**
     * Reloads every per-type count for the room; null is mapped to -1 the same way as in the
     * single-device overload.
     */
    public void getDeviceCount(Integer roomId) {
        if (roomId == null) {//没房间的设备
            roomId = -1;
        }
        DeviceTool.getDeviceRepo().getDeviceCount(false, roomId)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<DeviceCount>>() {
                    @Override
                    public void accept(List<DeviceCount> counts) throws Exception {
                        // The whole list is replaced, so types that were added or removed show up
                        // after notifyDataSetChanged.
                        mDeviceCounts.clear();
                        mDeviceCounts.addAll(counts);
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "getDeviceCount", throwable);
                    }
                });
    }

    /**
     * Reports the entered room to the server. The local user record is changed only when the
     * server returns code 1; any other code is only logged.
     */
    public void modifyHomeRoom(Integer roomId) {
        if (roomId != null) {
            UserApi.getInstance().modifyHomeRoom(roomId)
                    .map(new Function<MjResponse, Integer>() {
                        @Override
                        public Integer apply(MjResponse response) throws Exception {
                            if (response.getCode() == 1) {
                                //修改数据库用户表的上次进入的房间
                                User user = UserTool.getUserRepo().getUser();
                                // The stored user is updated only after the server accepts the
                                // room, so a failed call leaves the last entered room unchanged.
                                user.setLastIntoRoomId(roomId);
                                UserTool.getUserRepo().update(user);
                            }
                            //返回code值
                            return response.getCode();
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer code) throws Exception {
                            Log.e(TAG, "修改用户上次进入的房间: roomId=" + String.valueOf(roomId) + ",code=" + code);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "modifyHomeRoom", throwable);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Scene and device clicks share this listener and are told apart by which adapter fired.
        if (adapter == mSceneAdapter) {
            //场景点击逻辑->执行一键场景命令
            Scene scene = mScenes.get(position);
            if (scene.getSceneId() == "000") {
                mView.onJumpToAddHomeScene();
            } else {
                mView.onToast("正在执行场景：" + scene.getSceneName());
                // The record is saved before the refresh so rebinding highlights the clicked scene
                // through isRecentExecScene; the exec command is sent afterwards.
                UserTool.saveExecSceneRecord(scene.getSceneId());//保存最近执行场景记录
                mSceneAdapter.notifyDataSetChanged();//刷新UI
                CommandTool.sendSceneExecCmd(scene.getSceneId());
            }
        } else {
            //设备点击逻辑
            DeviceCount deviceCount = mDeviceCounts.get(position);
            //打开相应的设备面板或设备列表
            if (deviceCount.getSumNumber() > 1 || deviceCount.getTypeInt() == 10) {
                //打开设备列表
                DeviceListActivity.actionStart(getActivity(), deviceCount.getTypeInt(), mRoomId);
            } else if (deviceCount.getSumNumber() == 1) {
                //打开设备详情
                openDeviceFace(mRoomId, deviceCount.getTypeInt());
            } else {
                // Device routing: more than one device, or type 10, opens the device list; exactly
                // one opens that device's panel; a count of zero for any other type reaches this
                // toast.
                mView.onToast("未有该设备，赶快去购买吧~");
            }
        }
    }


    @Override
    protected boolean handleRetClient(int act, Object object) {
        // The base handler runs first. This override then returns false in every case, whatever
        // the act.
        super.handleRetClient(act, object);
        switch (act) {
            case 1:
                // For act 1 the payload is cast to a String device id, so any other payload type
                // would throw ClassCastException here.
                String devId = (String) object;
                int typeInt = DeviceTool.getTypeIntById(devId);
                // A type of 0 and curtains (type 8) are skipped; any other type triggers a
                // single-row count refresh.
                if (typeInt != 0 && typeInt != 8) {
                    getDeviceCount(mRoomId, devId);
                }
                break;
        }
        return false;
    }

    @Override
    protected void handleRetDevice(int act, Device device) {
        // Act 1 refreshes one row when the device's type already has one and otherwise reloads the
        // full list so the new type appears. Act 5 reloads only for devices in the current room.
        super.handleRetDevice(act, device);
        switch (act) {
            case 1:
                //局部更新和总数更新
                int typeInt = DeviceTool.getTypeInt(device.getType());
                int pos = CommonTool.getPosInDeviceCountList(typeInt, mDeviceCounts);
                if (pos != -1) {
                    getDeviceCount(mRoomId, device.getId());
                } else {
                    getDeviceCount(mRoomId);
                }
                break;
            case 5:
                // A device with a null room is ignored here, even when mRoomId is -1.
                if (device.getRoomId() != null && device.getRoomId().equals(mRoomId)) {//当前房间的设备才刷新，其他房间忽略
                    getDeviceCount(mRoomId);
                }
                break;
        }
    }


    /**
     * Picks the first room left after dropping room id 0 and makes it current; the remote flag is
     * passed unchanged to the repository.
     */
    public void getNextRoom(boolean remote) {
        RoomTool.getRoomRepo().getRooms(remote)
                .map(new Function<List<Room>, List<Room>>() {
                    @Override
                    public List<Room> apply(List<Room> rooms) throws Exception {
                        int count = rooms.size();
                        for (int i = 0; i < count; i++) {
                            Room room = rooms.get(i);
                            // Only the first room with id 0 is removed, and the break also stops
                            // the loop before indices shift. Example: ids [0, 4, 7] become [4, 7],
                            // so room 4 is chosen.
                            if (room.getRoomId() == 0) {//去除默认房
                                rooms.remove(i);
                                break;
                            }
                        }
                        return rooms;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<Room>>() {
                    @Override
                    public void accept(List<Room> rooms) throws Exception {
                        if (rooms.size() > 0) {
                            Integer roomId = rooms.get(0).getRoomId();
                            Log.e(TAG, ">>>>>>>>>>>>>>>>>>getNextRoom: 获得下一个房间：" + roomId);
                            // The in-memory user, mRoomId and the change flag are all set first,
                            // so initRoomData loads room 4's counts and reports room 4 to the
                            // server.
                            UserTool.getUser().setLastIntoRoomId(roomId);
                            mRoomId = roomId;
                            mIsRoomChanged = true;
                            initRoomData();
                        } else {
                            Log.e(TAG, ">>>>>>>>>>>>>>>>>>getNextRoom: 无下一个房间：");
                            //-1->默认房间
                            UserTool.getUser().setLastIntoRoomId(null);
                            mRoomId = -1;
                            initRoomData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "getRoomList", throwable);
                    }
                });
    }

    @Override
    protected void handleRetRoom(int act, Room room) {
        super.handleRetRoom(act, room);
        switch (act) {
            case 2:
            case 3:
                mView.onGetRoomSuccess(RoomTool.getRoom(mRoomId));
                break;
            case 4:
                //如果相等说明当前的房间被别的手机删除了，则奔向下一个
                if (room.getRoomId().equals(mRoomId)) {
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>当前房间被其他用户删除，开始请求下一个房间: ");
                    // A local lookup (remote false) is used, so the next room comes from the rooms
                    // already stored.
                    getNextRoom(false);
                }
                break;
            case 5:
                if (room.getRoomId().equals(mRoomId)) {
                    mView.onGetRoomSuccess(room);
                }
                break;
        }
    }

    @Override
    protected void handleRetScene(int act, Scene scene) {
        super.handleRetScene(act, scene);
        switch (act) {
            case 1:
                int pos = CommonTool.getPosInSceneList(scene.getSceneId(), mScenes);
                if (pos != -1) {//如果包含
                    mSceneAdapter.notifyItemChanged(pos);
                }
                break;
            case 3:
                pos = CommonTool.getPosInSceneList(scene.getSceneId(), mScenes);
                CommonTool.listRemove(mScenes, mSceneAdapter, pos);
                break;
        }
    }

    public void onVisible() {
        Room room = RoomTool.getRoom(mRoomId);
        // The fallback title "首页" is used whenever the lookup returns null, for example before a
        // room has been chosen.
        if (room == null) {
            mView.onHomeTitleChanged("首页");
        } else {
            mView.onHomeTitleChanged(room.getRoomName());
        }
    }
}
