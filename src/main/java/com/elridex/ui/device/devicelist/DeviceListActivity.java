/*
 * Shows the devices of one type in one room, lets the user filter by room and toggle switches, and
 * for lock-type devices opens the lock after a confirm dialog. Type and room come from the intent,
 * and initData asks DeviceListPresenter for both devices and rooms. The presenter returns the
 * devices through the base list view and the rooms through onGetRoomsSuccess, which fills mRooms
 * so each row can show its room name. Choosing a room in the drop-down fetches devices again for
 * that room. Device state reports arriving in handleRetClient either refresh a row or, for locks,
 * show a door-opened tip.
 */
package com.elridex.ui.device.devicelist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.DialogFactory;
import com.elridex.dialog.pwindow.RoomListPWindow;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RoomTool;
import com.elridex.tool.TextTool;
import com.elridex.ui.device.doorlock.bind.DoorLockBindActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jy9191.com.OceanYy.R;

public class DeviceListActivity extends BaseListActivity<DeviceListPresenter, Device>
        implements DeviceListContract.OnDeviceListView,
        RoomListPWindow.OnRoomListSelectListener, PopupWindow.OnDismissListener {

    @BindView(R.id.rlayout_room_filter)
    RelativeLayout mRLayoutRoomFilter;

    @BindView(R.id.tv_room_name)
    TextView mTvRoomName;

    @BindView(R.id.llayout_room_filter_anchor)
    LinearLayout mLLayoutRoomFilterAnchor;

    /**
     * Rooms keyed by room id. This stays null until the first room list arrives, and both the row
     * binding and the room filter treat null as still loading.
     */
    private Map<Integer, Room> mRooms;
    private RoomListPWindow mRoomListPWindow;
    /**
     * Room currently filtered on; it is -1 when the intent had no room_id and is updated whenever
     * a room is picked.
     */
    private int mRoomId;
    /**
     * Device type shown on this screen, 1 when the intent has none. Type 8 gets lock rows and lock
     * click handling, type 9 its own click handling, and every other value switch handling.
     */
    private int mTypeInt;

    /**
     * One code is used both to show the door-opened tip and to ask DialogFactory whether such a
     * tip is already showing for a device, so repeated reports do not stack tips.
     */
    private final int DIALOG_CODE_DOOR_OPENED = 256;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void init() {
        super.init();
        mEasyRefreshLayout.setEnablePullToRefresh(false);
        mPresenter = new DeviceListPresenter();

        mTypeInt = getIntent().getIntExtra("KEY_TYPE", 1);
        mRoomId = getIntent().getIntExtra("room_id", -1);
        mTvTitle.setText(TextTool.getDeviceTypeName(mTypeInt));
        mTvRoomName.setText(TextTool.getRoomName(mRoomId));
        mRoomListPWindow = new RoomListPWindow(this);
        mRoomListPWindow.setListener(this);
        mRoomListPWindow.setOnDismissListener(this);

        initRvAsListUI(true, true);

        mAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_device_list, mList) {
            private final String TEXT_BIND_DOORBELL = "绑定门铃";
            @Override
            protected void convert(BaseViewHolder helper, Device item) {
                helper.setText(R.id.tv_device_name, TextTool.getDeviceName(DeviceListActivity.this, item, true));
                helper.setText(R.id.tv_room_name,
                        mRooms == null ? "--" : RoomTool.getRoomName(mRooms.get(item.getRoomId())));
                helper.setImageResource(R.id.iv_device_icon, DeviceTool.getDeviceImage(item.getType(), false));

                // Type 8 is a lock: the plain switch is hidden, and the unlock button and the
                // bind-doorbell swipe button are shown. The bind icon appears only when both a
                // bind id and a password are set. Other types show the power switch as selected
                // when DeviceTool.isOn reports the device on.
                switch (item.getTypeInt()) {
                    case 8:   // 锁
                        helper.setGone(R.id.iv_switch, false);
                        helper.setGone(R.id.iv_switch2, true);
                        helper.setGone(R.id.iv_bind, item.getBindId() != null && item.getPwd() != null);
                        helper.setGone(R.id.bt_swipe_item, true)
                                .setText(R.id.bt_swipe_item, TEXT_BIND_DOORBELL);
                        // Only the views registered here reach onItemChildClick.
                        helper.addOnClickListener(R.id.iv_switch2)
                                .addOnClickListener(R.id.content)
                                .addOnClickListener(R.id.bt_swipe_item);
                        break;
                    default:
                        helper.setGone(R.id.bt_swipe_item, false);
                        helper.getView(R.id.iv_switch).setSelected(DeviceTool.isOn(item));
                        helper.addOnClickListener(R.id.iv_switch)
                                .addOnClickListener(R.id.content);
                        break;
                }

            }
        };
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getDevices(mTypeInt, mRoomId);
        mPresenter.getRooms();
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }

    @OnClick(R.id.rlayout_room_filter)
    void clickRoomFilter() {
        showRoomSelect();
    }

    private void showRoomSelect() {
        // Until getRooms succeeds there is nothing to list, so a wait toast is shown instead of
        // the window.
        if (mRooms == null) {
            showToast("请稍等，数据加载中");
        } else {
            // The anchor stays selected while the window is open, and onDismiss clears it.
            mLLayoutRoomFilterAnchor.setSelected(true);
            mRoomListPWindow.showAsDropDown(mRLayoutRoomFilter);
        }
    }

    /**
     * 根据type和roomId 查询设备列表
     */
    public static void actionStart(Context context, Integer typeInt, Integer roomId) {
        // Both values are required; if either is null, nothing is started.
        if (typeInt == null || roomId == null) {
            return;
        }

        Intent intent = new Intent(context, DeviceListActivity.class);
        if (typeInt != null) {
            intent.putExtra("KEY_TYPE", typeInt);
        }

        if (roomId != null) {
            intent.putExtra("room_id", roomId);
        }

        context.startActivity(intent);
    }

    @Override
    public void onRoomListSelect(Room room) {
        if (room != null) {
            mTvRoomName.setText(room.getRoomName());
            // Kept so the current filter is known; the new request uses the picked room's id.
            mRoomId = room.getRoomId();
            mPresenter.getDevices(mTypeInt, room.getRoomId());
        }
    }

    @Override
    public void onGetRoomsSuccess(List<Room> list) {
        mRoomListPWindow.setData(list);
        // The map is created once, and later lists are merged into it by id, so a room missing
        // from a newer list keeps its older entry.
        if (mRooms == null) {
            mRooms = new HashMap<>();
        }
        for (Room r : list) {
            mRooms.put(r.getRoomId(), r);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
        mLLayoutRoomFilterAnchor.setSelected(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Device device = mList.get(position);
        // Clicks are routed by the screen's type, not by the type of the row's device.
        if (mTypeInt == 8) {
            switch (view.getId()) {
                case R.id.content:
                    DeviceTool.actionStart(this, device);
                    break;
                case R.id.iv_switch2:
                    // The device travels on the dialog as its data, so onSelectDone can send the
                    // command after the user confirms.
                    ConfirmDialog().setDesc("确认开门：" + device.getName())
                            .setData(device)
                            .setListener(this).show(this);
                    break;
                case R.id.bt_swipe_item:
                    DoorLockBindActivity.actionStart(this, device.getId());
                    break;
                case R.id.bt_swipe_item2:
                    showToast("click item2");
                    break;
            }
        } else if (mTypeInt == 9) {
            switch (view.getId()) {
                case R.id.content:
                    DeviceTool.actionStart(this, device);
                    break;
                case R.id.bt_swipe_item:
                    showToast("click item1");
                    break;
                case R.id.bt_swipe_item2:
                    showToast("click item2");
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.iv_switch:    // 开关
                    // The requested state is the inverse of the switch's current selected state;
                    // for example, a selected (on) switch sends off. The view itself is not
                    // reselected here.
                    mPresenter.clickSwitch(device, !view.isSelected());
                    break;
                case R.id.content:
                    // A null state is treated as offline, and the detail screen is not opened.
                    if (device.getState() == null) {
                        showToast("设备离线了");
                    } else {
                        DeviceTool.actionStart(this, device);
                    }
                    break;
            }
        }

    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean ok) {
        super.onSelectDone(dialogFragment, ok);
        if (ok) {
            // Confirming the unlock dialog sends power on for the device it carried; cancelling
            // does nothing.
            mPresenter.clickSwitch((Device) dialogFragment.getData(), true);
        }
    }

    @Override
    protected void handleRetClient(int act, Object object) {
        super.handleRetClient(act, object);

        switch (act) {
            // Act 1 carries a device id. The row is looked up in mList by that id, and -1 means
            // the device is not listed, so the report is ignored.
            case 1:     // 设备状态上报
                String deviceId = (String) object;
                int pos = CommonTool.getPosInDeviceList(deviceId, mList);
                if (pos != -1) {
                    Device device = mList.get(pos);
                    // For locks, a state of 1 raises a non-cancelable tip unless one with the same
                    // code and device id is already showing. Lock rows are not rebound here.
                    if (mTypeInt == 8) {  // 门锁开了提示
                        if (device.getState() != null
                                && device.getState().equals("1")
                                && !DialogFactory.getInstance().isDialogShowing(DIALOG_CODE_DOOR_OPENED, device.getId())) {
                            TipDialog().setCode(DIALOG_CODE_DOOR_OPENED)
                                    .setDesc("门已打开：" + device.getName())
                                    .setIsCancelable(false)
                                    .show(this);
                        }
                    } else {
                        mAdapter.notifyItemChanged(pos);
                    }
                }
                break;
        }
    }
}
