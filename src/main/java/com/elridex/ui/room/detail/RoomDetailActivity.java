/*
 * A screen that edits an existing room or creates a new one, chosen by the "KEY_BOOLEAN_1" extra.
 * In edit mode the room comes from the RoomTool cache and its devices from the presenter; name
 * changes are sent when leaving via back, and device moves and removals go to the server. In
 * create mode, devices and the background are gathered locally and sent together by the header
 * save button. Picker screens report back through onActivityResult, which sets flags that initData
 * later acts on. handleRetRoom and handleRetDevice keep the edit view in step with room and device
 * changes.
 */
package com.elridex.ui.room.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.dialogfragment.DialogFactory;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.dialog.pwindow.TransferDevicePWindow;
import com.elridex.dialog.pwindow.base.OnBaseListPWindowListener;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.GlideApp;
import com.elridex.tool.RoomTool;
import com.elridex.ui.device.select.SelectDeviceActivity;
import com.elridex.ui.room.bgselect.RoomBgSelectActivity;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class RoomDetailActivity extends BaseListActivity<RoomDetailPresenter, Device> implements
        RoomDetailContract.OnRoomDetailView, OnBaseListPWindowListener<Room> {

    @BindView(R.id.iv_room_bg)
    ImageView mIvRoomBg;
    @BindView(R.id.et_name)
    EditText mEtName;

    /**
     * Background string picked in RoomBgSelectActivity. It stays null until a pick, and
     * clickHeadRight refuses to create a room without it.
     */
    private String mRoomBg;
    /**
     * Set only in edit mode, -1 if the extra is absent. In create mode it stays null and is passed
     * that way to the presenter and the device picker.
     */
    private Integer mRoomId;
    private Room mRoom;
    private boolean mIsEditMode;
    /**
     * Set by onActivityResult and cleared by initData, which then applies mRoomBg.
     */
    private boolean mIsRoomBgChanged;
    /**
     * Set when devices were added in edit mode; initData clears it and refetches the device list.
     */
    private boolean mIsRefreshList;
    private TransferDevicePWindow mTransferDevicePWindow;

    /**
     * Request codes that onActivityResult uses to tell apart the background picker and the two
     * device-picker flows.
     */
    private final int RQ_CODE_ROOM_BG = 0;
    private final int RQ_CODE_CREATE_ROOM_SELECT_DEVICE = 1;
    private final int RQ_CODE_EDIT_ROOM_ADD_DEVICE = 2;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_room_detail;
    }

    @Override
    protected void initUI() {
        super.initUI();

        mIsEditMode = getIntent().getBooleanExtra("KEY_BOOLEAN_1", false);
        if (mIsEditMode) {
            mRoomId = getIntent().getIntExtra("room_id", -1);
        }
        // The edit-mode check comes first, because in create mode mRoomId is null and equals would
        // throw. Room id 0 gets a read-only name and no add button.
        if (mIsEditMode && mRoomId.equals(0)) {
            mEtName.setFocusable(false);
            getViewById(R.id.tv_add).setVisibility(View.GONE);
        }
        mTvTitle.setText(mIsEditMode ? "编辑房间" : "新增房间");
        // The save icon is only shown when creating; edit mode saves the name from
        // onBackPressedSupport instead.
        mIvHeadRight.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
        mIvHeadRight.setImageResource(R.drawable.com_save);
    }

    @Override
    protected void init() {
        super.init();

        mPresenter = new RoomDetailPresenter(mRoomId);
        // Pull-to-refresh only makes sense in edit mode, where the list comes from the presenter.
        mEasyRefreshLayout.setEnablePullToRefresh(mIsEditMode);
        initRvAsListUI(true, true);
        mAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_room_detail_device,
                mList) {
            @Override
            protected void convert(BaseViewHolder helper, Device item) {
                helper.setText(R.id.tv_device_name, item.getName());
                // Rows get a transfer button only in edit mode. All three buttons are routed to
                // onItemChildClick.
                helper.getView(R.id.bt_transfer).setVisibility(mIsEditMode ? View.VISIBLE :
                        View.GONE);
                helper.addOnClickListener(R.id.bt_rename)
                        .addOnClickListener(R.id.bt_transfer)
                        .addOnClickListener(R.id.bt_remove);
            }
        };

        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Fills the name and thumbnail at once from the local cache, without waiting for a network
        // call.
        if (mIsEditMode) {
            onGetRoomSuccess(RoomTool.getRoom(mRoomId));
        }
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();

        if (mIsEditMode) {
            mPresenter.getDevices(mRoomId);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Each flag is cleared before it is acted on, so one picker result is applied only once.
        // In edit mode the background is sent to the server and the thumbnail updates in
        // onModifyRoomBgSuccess. In create mode it is only previewed.
        if (mIsRoomBgChanged) {
            mIsRoomBgChanged = false;
            if (mIsEditMode) {
                mPresenter.modifyBg(mRoomId, mRoomBg);
            } else {
                // The thumbnail URL is derived by replacing ".png" with "_small.png", e.g.
                // "x/bg1.png" becomes "x/bg1_small.png". String.replace changes every occurrence.
                GlideApp.with(getApplicationContext())
                        .load(mRoomBg.replace(".png", "_small.png"))
                        .error(R.drawable.def_room_bg_small)
                        .into(mIvRoomBg);
            }
        }

        if (mIsRefreshList) {
            mIsRefreshList = false;
            mPresenter.getDevices(mRoomId);
        }
    }

    @OnClick({R.id.rlayout_select_room_bg, R.id.iv_room_bg})
    void clickSelectRoomBg() {
        RoomBgSelectActivity.actionStartForResult(this, RQ_CODE_ROOM_BG);
    }

    @OnClick(R.id.tv_add)
    void clickAddDevice() {
        // Picker mode 2 is used for edit and 1 for create, and the ids of the devices already
        // listed are passed along. The request code decides how the result is handled.
        SelectDeviceActivity.actionStartForResult(this, mIsEditMode ?
                        RQ_CODE_EDIT_ROOM_ADD_DEVICE : RQ_CODE_CREATE_ROOM_SELECT_DEVICE,
                mIsEditMode ? 2 : 1, mRoomId,
                DeviceTool.getIds(mList));
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();

        // The name is trimmed before checking. An empty name is reported before a missing
        // background, and only when both are present is the room created with the devices in
        // mList.
        String roomName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            showToast("房间名称不能为空");
        } else if (mRoomBg == null) {
            showToast("房间图片未选择");
        } else {
            mPresenter.createRoom(roomName, mRoomBg, mList);
        }
    }

    @Override
    protected void onRefreshing() {
        // refresh
        mPresenter.getDevices(mRoomId);
    }

    @Override
    protected void onLoadMore() {
        // 不需要
    }


    /**
     * A null id is only meaningful with isEditMode false, since initUI reads the id only in edit
     * mode.
     */
    public static void actionStart(Context context, Integer id, boolean isEditMode) {
        Intent intent = new Intent(context, RoomDetailActivity.class);
        intent.putExtra("room_id", id);
        intent.putExtra("KEY_BOOLEAN_1", isEditMode);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so none of the flags or lists change.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RQ_CODE_ROOM_BG:
                    mRoomBg = data.getStringExtra("KEY_BG");
                    mIsRoomBgChanged = true;
                    break;
                case RQ_CODE_CREATE_ROOM_SELECT_DEVICE:
                    // Create mode appends the chosen devices straight into the local list; nothing
                    // reaches the server until save.
                    List<Device> devices = data.getParcelableArrayListExtra("KEY_LIST");
                    mList.addAll(devices);
                    mAdapter.notifyDataSetChanged();
                    break;
                case RQ_CODE_EDIT_ROOM_ADD_DEVICE:
                    // In edit mode the list is refetched from the presenter in initData rather
                    // than merged from the result.
                    mIsRefreshList = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGetRoomSuccess(Room room) {
        mRoom = room;
        mEtName.setText(room.getRoomName());
        // Puts the cursor at the end of the name; a null name puts it at 0.
        mEtName.setSelection(room.getRoomName() == null ? 0 : room.getRoomName().length());
        if (room.getBackground() != null) {
            GlideApp.with(getApplicationContext())
                    .load(room.getBackground().replace(".png", "_small.png"))
                    .error(R.drawable.def_room_bg_small)
                    .into(mIvRoomBg);
        }
    }

    @Override
    public void onModifyRoomNameSuccess(Integer roomId, String roomName) {
        showToast("保存成功");
        finish();
    }

    @Override
    public void onModifyDeviceNameSuccess(Device device, String name) {
        // The device is found by id, not by position. If it is no longer listed, nothing changes
        // and the dialog is left open.
        int pos = CommonTool.getPosInDeviceList(device.getId(), mList);
        if (pos != -1) {
            DialogFactory.getInstance().closeDialog(-1);
            mList.get(pos).setName(name);
            mAdapter.notifyItemChanged(pos);
            CommonTool.resetItem(mAdapter, pos);
        }
    }

    @Override
    public void onDeviceTransferSuccess(Device device, Integer destRoomId) {
        // Removal also covers bt_remove in edit mode, which is a transfer to room 0.
        int pos = CommonTool.getPosInDeviceList(device.getId(), mList);
        if (pos != -1) {
            mList.remove(pos);
            mAdapter.notifyItemRemoved(pos);
        }
    }

    @Override
    public void onModifyRoomBgSuccess(Integer roomId, String background) {
        GlideApp.with(getApplicationContext())
                .load(background.replace(".png", "_small.png"))
                .error(R.drawable.def_room_bg_small)
                .into(mIvRoomBg);
    }

    @Override
    public void onModifyFail() {
        finish();
    }

    @Override
    public void onCreateRoomSuccess() {
        DialogFactory.getInstance().closeDialog(-1);
        finish();
    }

    @Override
    public void onGetRoomListSuccess(List<Room> rooms) {
        // mTransferDevicePWindow is created in showTransferDeviceDialog before the room list is
        // requested, so it exists by the time this callback runs.
        mTransferDevicePWindow.setData(rooms);
        mTransferDevicePWindow.showAtLocation(getViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onBackPressedSupport() {
        // A changed name is sent to the server, and the screen closes in onModifyRoomNameSuccess
        // rather than here. An empty name keeps the user on the screen. In create mode, or before
        // the room has loaded, back behaves normally.
        if (mIsEditMode && mRoom != null) {
            String roomName = mEtName.getText().toString().trim();
            if (TextUtils.isEmpty(roomName)) {
                showToast("房间名称不能为空");
            } else if (!roomName.equals(mRoom.getRoomName())) {
                mPresenter.modifyName(mRoomId, roomName);
            } else {
                super.onBackPressedSupport();
            }
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // position comes from the adapter and indexes mList directly.
        Device device = mList.get(position);
        switch (view.getId()) {
            case R.id.bt_remove:
                if (mIsEditMode) {
                    // In edit mode, removing sends the device to room 0 on the server; the row
                    // disappears in onDeviceTransferSuccess. In create mode the row is just
                    // dropped locally.
                    mPresenter.deviceTransfer(device, 0);
                } else {
                    mList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
                break;
            case R.id.bt_rename:
                // The device is carried as the dialog's data, so onEditNameDone can recover it
                // when the new name comes back.
                EditNameDialog()
                        .setTitle("修改设备名称")
                        .setOldName(device.getName())
                        .setOldAsHint(false)
                        .setListener(this)
                        .setData(device)
                        .show(this);
                break;
            case R.id.bt_transfer:
                showTransferDeviceDialog(device);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is created once and reused. It holds the device being moved until a room is picked
     * in onListPWindowSelected, and it is shown only when onGetRoomListSuccess delivers the rooms.
     */
    private void showTransferDeviceDialog(Device device) {
        if (mTransferDevicePWindow == null) {
            mTransferDevicePWindow = new TransferDevicePWindow(this);
            mTransferDevicePWindow.setListener(this);
        }
        mTransferDevicePWindow.setData(device);
        mPresenter.getRoomList(false, mRoomId);
    }


    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // An empty name is rejected with a toast. Otherwise the request goes out, and
        // onModifyDeviceNameSuccess closes the dialog.
        if (TextUtils.isEmpty(newName)) {
            showToast("设备名称不能为空");
        } else {
            mPresenter.modifyDeviceName((Device) dialogFragment.getData(), newName);
        }

        return false;
    }

    @Override
    protected void handleRetRoom(int act, Room room) {
        super.handleRetRoom(act, room);

        // 状态变更针对当前房间
        if (mIsEditMode && room.getRoomId().equals(mRoomId)) {
            switch (act) {
                case 3:
                    // 名称改变
                    mEtName.setText(room.getRoomName());
                    break;
                case 2:
                    // 背景改变
                    GlideApp.with(getApplicationContext())
                            .load(room.getBackground()
                                    .replace(".png", "_small.png"))
                            .into(mIvRoomBg);
                    break;
                case 4:
                    // 房间被删除
                    showToast("当前房间[" + mRoom.getRoomName() + "]已被删除");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void handleRetDevice(int act, Device device) {
        super.handleRetDevice(act, device);

        // These updates apply only in edit mode; in create mode the list is local.
        if (mIsEditMode) {
            switch (act) {
                case 1:
                    // 设备改变
                    if (device.getRoomId().equals(mRoomId)) {
                        // The device is added from DeviceTool's cache; if it is not cached,
                        // nothing is added.
                        Device localData = DeviceTool.getDevice(device.getId());
                        if (localData != null) {
                            mList.add(localData);
                            mAdapter.notifyItemInserted(mList.size() - 1);
                        }
                    } else {
                        // 移除设备
                        int pos = CommonTool.getPosInDeviceList(device.getId(), mList);
                        if (pos != -1) {
                            mList.remove(pos);
                            mAdapter.notifyItemRemoved(pos);
                        }
                    }
                    break;
                case 5:
                    if (device.getRoomId() != null && device.getRoomId().equals(mRoomId)) {
                        // 批量转移到该房间
                        String[] ids = device.getId().split(":");
                        List<Device> list = new ArrayList<>(ids.length);
                        Device movedDevice;
                        for (int i = 0; i < ids.length; i++) {
                            movedDevice = DeviceTool.getDevice(ids[i]);
                            if (movedDevice != null) {
                                list.add(movedDevice);
                            }
                        }
                        int size = mList.size();
                        int addSize = list.size();
                        // The found devices are appended after the current items, the inserted
                        // range is reported, and the list scrolls to the last added row.
                        mList.addAll(mList.size(), list);
                        mAdapter.notifyItemRangeInserted(size, addSize);
                        mRecyclerView.smoothScrollToPosition(size + addSize - 1);
                    }
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void onListPWindowRefresh() {
        // ignore
    }

    @Override
    public void onListPWindowLoadMore() {
        // ignore
    }

    @Override
    public void onListPWindowSelected(int position, Room room) {
        Device device = (Device) mTransferDevicePWindow.getData();
        mPresenter.deviceTransfer(device, room.getRoomId());
    }
}
