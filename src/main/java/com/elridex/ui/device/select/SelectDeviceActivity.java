/*
 * Lets the user pick devices from a list grouped by device type, then returns one device id,
 * returns a list of devices, or adds the chosen devices to a room through the presenter. initUI
 * reads the action type, the preselected id and the already-added ids from the launch intent. init
 * then builds the main adapter and, outside single select, a horizontal strip of chosen devices.
 * Selection state lives in mSelectedMap, mSelectedList and mTypeSelectMap; the two maps are passed
 * by reference to MainAdapter and the floating header handler, so each change must be followed by
 * the matching adapter notifications. The filter popup changes room and type and reloads the
 * devices through the presenter.
 */
package com.elridex.ui.device.select;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.pwindow.RoomDeviceTypePWindow;
import com.elridex.entity.Device;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RecyclerviewTool;
import com.elridex.tool.TextTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jy9191.com.OceanYy.R;

/**
 * 选择设备（Activity）
 */
public class SelectDeviceActivity extends BaseListActivity<SelectDevicePresenter, Device> implements SelectDeviceContract.OnSelectDeviceView, RoomDeviceTypePWindow.OnRoomDeviceTypePWindowListener, PopupWindow.OnDismissListener {
    @BindView(R.id.llayout_title_bar_filter)
    LinearLayout mLLayoutTitleBarFilter;
    @BindView(R.id.tv_title_bar_filter)
    TextView mTvTitleBarFilter;
    @BindView(R.id.tv_suspend_header)
    TextView mTvSuspendHeader;
    @BindView(R.id.cb_suspend_header)
    Button mCbSuspendHeader;
    @BindView(R.id.rv_selected)
    RecyclerView mRvSelected;
    /**
     * Adapter over mList, the filtered device list loaded by the presenter.
     */
    private MainAdapter mAdapter;
    private RoomDeviceTypePWindow mRoomDeviceTypePWindow;// 房间，设备类型选择弹窗
    /**
     * Stays multi-select when the intent carries no "KEY_ACT" extra.
     */
    private int mActionType = ACTION_TYPE_MULTI_SELECT;// 当前动作
    public static final int ACTION_TYPE_SINGLE_SELECT = 0;// 单选
    public static final int ACTION_TYPE_MULTI_SELECT = 1;// 多选
    public static final int ACTION_TYPE_EDIT_ROOM = 2;// 为房间添加设备
    /**
     * Current type and room filter, sent with every getDevices call and replaced when a popup
     * entry is chosen.
     */
    private int mTypeInt = 1;
    private int mRoomId = 0;
    /**
     * Key and value are both the device id; a present key means the row is checked. MainAdapter
     * reads this same map instance while binding rows.
     */
    private Map<String, String> mSelectedMap = new HashMap<>();// 已选择的设备id
    private String mSelectedId;// ActionType为0时，记录当前选择的设备id
    /**
     * Ids from the intent's "KEY_LIST". They only travel to the presenter with each getDevices
     * call and are never marked as checked here.
     */
    private Map<String, String> mAddedIds = new HashMap<>();// 已选的设备id
    private BaseQuickAdapter<Device, BaseViewHolder> mSelectedAdapter;
    /**
     * Order of the strip. Devices are inserted at getTypeLastInsertPosition for their type, so
     * devices of one type stay together.
     */
    private List<Device> mSelectedList = new ArrayList<>();// ActionType为1或2时，记录当前选择的设备
    /**
     * Key and value are both the type int. A present key means every device of that type in mList
     * is checked, which drives the header button's selected state.
     */
    private Map<Integer, Integer> mTypeSelectMap = new HashMap<>();// 已全选的设备类型
    /**
     * Used only as the room id for addDevice in edit-room mode; it stays -1 when the intent has no
     * "room_id".
     */
    private int mMainRoomId = -1;// 主房间id


    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_device;
    }

    @Override
    protected void initUI() {
        super.initUI();

        mMainRoomId = getIntent().getIntExtra("room_id", mMainRoomId);
        mActionType = getIntent().getIntExtra("KEY_ACT", mActionType);
        // Single select hides the strip and seeds the map with the preselected id so that row
        // shows as checked on first bind.
        if (mActionType == ACTION_TYPE_SINGLE_SELECT) {
            mRvSelected.setVisibility(View.GONE);
            mSelectedId = getIntent().getStringExtra("KEY_DEVICE_ID");
            if (mSelectedId != null) {
                mSelectedMap.put(mSelectedId, mSelectedId);
            }
        } else {// 多选
            // 已选设备id列表
            List<String> addedIds = getIntent().getStringArrayListExtra("KEY_LIST");
            if (addedIds != null) {
                int size = addedIds.size();
                for (int i = 0; i < size; i++) {
                    mAddedIds.put(addedIds.get(i), addedIds.get(i));
                }
            }
        }

        mLLayoutHeadTitle.setVisibility(View.GONE);
        mLLayoutTitleBarFilter.setVisibility(View.VISIBLE);
        // The floating type header with its select-all button appears only in the multi-select
        // modes.
        getViewById(R.id.rlayout_suspend_header).setVisibility(mActionType != ACTION_TYPE_SINGLE_SELECT ? View.VISIBLE : View.GONE);
        mIvHeadRight.setVisibility(View.VISIBLE);
        // The right head icon acts as the save action, which clickHeadRight handles.
        mIvHeadRight.setImageResource(R.drawable.com_save);
    }

    @Override
    protected void init() {
        super.init();

        mPresenter = new SelectDevicePresenter();

        initRvAsListUI(true, true);
        // The adapter receives the activity's own map instances, so later changes to them appear
        // whenever rows are rebound.
        mAdapter = new MainAdapter(mList, mTvSuspendHeader, mCbSuspendHeader, mSelectedMap, mTypeSelectMap, mActionType);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // In single select mSelectedAdapter stays null, so every path that touches the strip must
        // run only in the multi-select modes.
        if (mActionType != ACTION_TYPE_SINGLE_SELECT) {
            mRvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mSelectedAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_selected_device, mSelectedList) {
                @Override
                protected void convert(BaseViewHolder helper, Device item) {
                    helper.setText(R.id.tv_device_name, item.getName());
                    helper.setImageResource(R.id.iv_device_icon, DeviceTool.getDeviceImage(item.getType(), false));
                }
            };
            // A tap in the strip goes to onItemClick, which maps the device back to its row in
            // mList.
            mSelectedAdapter.setOnItemClickListener(this);
            mRvSelected.setAdapter(mSelectedAdapter);
        }

        // Choosing an entry calls onListPWindowSelected; closing the popup calls onDismiss.
        mRoomDeviceTypePWindow = new RoomDeviceTypePWindow(this);
        mRoomDeviceTypePWindow.setListener(this);
        mRoomDeviceTypePWindow.setOnDismissListener(this);
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        // The filter data comes back through onGetRoomDeviceTypesSuccess, which fills the popup.
        mPresenter.getFilterData();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getDevices(mTypeInt, mRoomId, mAddedIds);
    }

    // 全选
    @OnClick(R.id.cb_suspend_header)
    void clickTypeSelect() {
        // The child under point (5, 5) is the first visible row. Its tag_type_int, set in
        // MainAdapter.convert, names the type the floating header currently shows.
        View itemView = mRecyclerView.findChildViewUnder(5, 5);
        int typeInt = (int) itemView.getTag(R.id.tag_type_int);
        int pos = DeviceTool.getTypeStartPosition(typeInt, mList);
        // Passing a null adapter marks this as an outside call, so onItemChildClick also updates
        // the floating button's selected state.
        onItemChildClick(null, mCbSuspendHeader, pos);
    }

    // 筛选按钮
    @OnClick(R.id.llayout_title_bar_filter)
    void clickFilter() {
        showRoomDeviceTypeDialog();
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();
        // Single select returns only the id. Leaving with nothing chosen is refused with a toast.
        if (mActionType == ACTION_TYPE_SINGLE_SELECT) {
            if (mSelectedId == null) {
                showToast("未选择设备");
            } else {
                Intent data = new Intent();
                data.putExtra("KEY_DEVICE_ID", mSelectedId);
                setResult(RESULT_OK, data);
                finish();
            }
        } else {// 多选
            int size = mSelectedList.size();
            if (size == 0) {
                showToast("未选择设备");
            } else {
                switch (mActionType) {
                    case ACTION_TYPE_EDIT_ROOM:// 为房间添加设备
                        // The activity closes later, in onAddDeviceSuccess, once the presenter
                        // reports the add.
                        mPresenter.addDevice(mMainRoomId, mSelectedList);
                        break;
                    case ACTION_TYPE_MULTI_SELECT:// 多选设备，返回给之前的Aty
                        Intent data = new Intent();
                        // The strip list is copied into a new ArrayList because
                        // putParcelableArrayListExtra takes an ArrayList.
                        ArrayList<Device> selectedDevices = new ArrayList<>();
                        selectedDevices.addAll(mSelectedList);
                        data.putParcelableArrayListExtra("KEY_LIST", selectedDevices);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                }
            }
        }
    }

    // 房间设备类型。弹窗
    private void showRoomDeviceTypeDialog() {
        // Refuses to open the popup until it reports it is ready, with a toast telling the user to
        // wait.
        if (!mRoomDeviceTypePWindow.isReadyShow()) {
            showToast("请稍后，数据准备中...");
            return;
        }
        // The selected look of the filter bar is cleared again in onDismiss.
        mLLayoutTitleBarFilter.setSelected(true);
        mRoomDeviceTypePWindow.showAsDropDown(mRLayoutHead);
    }

    @Override
    protected void onRefreshing() {
        // Pull to refresh reloads with the current room and type filter and the same added ids.
        mPresenter.getDevices(mTypeInt, mRoomId, mAddedIds);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onListPWindowRefresh() {

    }

    @Override
    public void onListPWindowLoadMore() {

    }

    @Override
    public void onListPWindowSelected(int position, DeviceCount deviceCount) {
        // The bar shows the room name, but both the room id and the type filter are replaced.
        mTvTitleBarFilter.setText(deviceCount.getRoomName());
        mRoomId = deviceCount.getRoomId();
        mTypeInt = deviceCount.getTypeInt();
        // The selection maps and the strip are kept, so devices picked under another filter show
        // as checked again when they reappear.
        mPresenter.getDevices(mTypeInt, mRoomId, mAddedIds);
    }

    @Override
    public void onRefreshComplete(List<Device> data) {
        super.onRefreshComplete(data);
        mAdapter.notifyDataSetChanged();
        // With an empty result there is no type to select, so the select-all button is hidden.
        mCbSuspendHeader.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onDismiss() {
        mLLayoutTitleBarFilter.setSelected(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The position indexes mSelectedList, because the strip adapter is the one that registers
        // this listener.
        Device device = mSelectedList.get(position);
        View bodyView = new View(this);
        // A bare View with the body id steers onItemChildClick into its single-device branch,
        // which toggles the device off.
        bodyView.setId(R.id.llayout_item_body);
        int pos = CommonTool.getPosInDeviceList(device.getId(), mList);
        // A device hidden by the current filter has no row, so tapping it in the strip changes
        // nothing.
        if (pos != -1) {
            onItemChildClick(null, bodyView, pos);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Device device = mList.get(position);
        if (view.getId() == R.id.cb_suspend_header) {// 选择类型
            // Collects the devices of this type starting from the tapped row, which is the type's
            // first row when called from a header button.
            List<Device> typeDevices = DeviceTool.getTypeDevices(position, device.getTypeInt(), mList);
            int typeDeviceNum = typeDevices.size();
            if (mTypeSelectMap.get(device.getTypeInt()) != null) {// 取消设备类型的选择
                mTypeSelectMap.remove(device.getTypeInt());
                // The start index is looked up before removal so the range notification and the
                // scroll target refer to the strip's old layout.
                int startPos = DeviceTool.getTypeStartPosition(device.getTypeInt(), mSelectedList);
                if (startPos != -1) {
                    int oldSize = mSelectedList.size();
                    mSelectedList.removeAll(typeDevices);
                    // Assumes the type's devices in the strip sat as one run of the removed items.
                    // For example, 3 devices of the type starting at index 2 removes items 2
                    // through 4.
                    mSelectedAdapter.notifyItemRangeRemoved(startPos, oldSize - mSelectedList.size());
                    mRvSelected.smoothScrollToPosition(startPos);
                }

                for (int i = 0; i < typeDeviceNum; i++) {
                    mSelectedMap.remove(typeDevices.get(i).getId());
                }
            } else {// 选择设备类型
                mTypeSelectMap.put(device.getTypeInt(), device.getTypeInt());
                // Members of the type already in the strip are removed first so the group is not
                // inserted twice. For example, strip [A1, B1] with type A = {A1, A2} becomes [B1];
                // if the insert position for A is 0, the strip ends as [A1, A2, B1].
                mSelectedList.removeAll(typeDevices);
                mSelectedAdapter.notifyDataSetChanged();
                int startPos = DeviceTool.getTypeLastInsertPosition(device.getTypeInt(), mSelectedList);
                mSelectedList.addAll(startPos, typeDevices);
                mSelectedAdapter.notifyItemRangeInserted(startPos, typeDeviceNum);
                mRvSelected.smoothScrollToPosition(startPos + typeDeviceNum);

                for (int i = 0; i < typeDeviceNum; i++) {
                    mSelectedMap.put(typeDevices.get(i).getId(), typeDevices.get(i).getId());
                }
            }
            // Rebinds the type's rows from position onward so their check marks and the row header
            // button follow the new state.
            mAdapter.notifyItemRangeChanged(position, typeDeviceNum);
            if (adapter == null) {// 由外部调用(clickTypeSelect)时调用
                // The floating button is not a row view, so a rebind does not refresh it and its
                // state is set here.
                mCbSuspendHeader.setSelected(mTypeSelectMap.containsKey(device.getTypeInt()));
            }
        } else {// 选择设备
            if (mActionType == ACTION_TYPE_SINGLE_SELECT) {
                // Tapping the device that is already selected does nothing, so single select can
                // never clear its selection.
                if (mSelectedMap.get(device.getId()) != null
                        && mSelectedMap.get(device.getId()).equals(device.getId())) {
                    return;
                }

                // Unchecks the previous device and redraws its row if it is in the current list.
                if (mSelectedId != null) {
                    mSelectedMap.remove(mSelectedId);
                    int pos = CommonTool.getPosInDeviceList(mSelectedId, mList);
                    if (pos != -1) {
                        mAdapter.notifyItemChanged(pos);
                    }
                }
                mSelectedId = device.getId();
                mSelectedMap.put(device.getId(), device.getId());
                mAdapter.notifyItemChanged(position);
            } else {// 多选
                boolean isSelected = mSelectedMap.get(device.getId()) != null;
                if (isSelected) {
                    mSelectedMap.remove(device.getId());
                    // The strip position is found by id, since positions in mList and
                    // mSelectedList differ.
                    int pos = CommonTool.getPosInDeviceList(device.getId(), mSelectedList);
                    if (pos != -1) {
                        mSelectedList.remove(pos);
                        mSelectedAdapter.notifyItemRemoved(pos);
                        mAdapter.notifyItemChanged(position);
                    }

                    // 由已选某种全选设备变为未选状态
                    if (mTypeSelectMap.containsKey(device.getTypeInt())) {
                        mTypeSelectMap.remove(device.getTypeInt());
                        int startPos = DeviceTool.getTypeStartPosition(device.getTypeInt(), mList);
                        mAdapter.notifyItemChanged(startPos);
                    }
                } else {
                    mSelectedMap.put(device.getId(), device.getId());
                    int pos = DeviceTool.getTypeLastInsertPosition(device.getTypeInt(), mSelectedList);
                    mSelectedList.add(pos, device);
                    mSelectedAdapter.notifyItemInserted(pos);
                    mRvSelected.scrollToPosition(pos);
                    mAdapter.notifyItemChanged(position);

                    // 如果该类型所有设备均已经选择，应该将该类型设备选中（改变item视图全选按钮状态）
                    if (DeviceTool.isTypeSelect(device.getTypeInt(), mList, mSelectedMap)) {
                        mTypeSelectMap.put(device.getTypeInt(), device.getTypeInt());
                        int startPos = DeviceTool.getTypeStartPosition(device.getTypeInt(), mList);
                        mAdapter.notifyItemChanged(startPos);
                    }
                }

                View itemView = mRecyclerView.findChildViewUnder(5, 5);// 当前RecyclerView显示的第一个条目视图
                int typeInt = (int) itemView.getTag(R.id.tag_type_int);
                // The floating button is synced only when it currently shows this device's type.
                if (typeInt == device.getTypeInt()) {
                    mCbSuspendHeader.setSelected(mTypeSelectMap.containsKey(typeInt));
                }
            }
        }
    }

    @Override
    public void onGetRoomDeviceTypesSuccess(List<List<DeviceCount>> data) {
        // Fills the filter popup with the room and type lists that getFilterData loaded.
        mRoomDeviceTypePWindow.setData(data);
    }

    @Override
    public void onAddDeviceSuccess() {
        // Edit-room mode returns RESULT_OK with no data; the caller learns only that the add
        // succeeded.
        setResult(RESULT_OK);
        finish();
    }

    // 页面启动（为房间添加设备）
    public static void actionStartForResult(AppCompatActivity context, int reqCode, int actionType,
                                            Integer roomId, List<String> addedIds) {
        // Room launch. addedIds must be an ArrayList because it is cast before being stored as a
        // string list extra.
        Intent intent = new Intent(context, SelectDeviceActivity.class);
        intent.putExtra("KEY_ACT", actionType);// 动作类型
        intent.putExtra("room_id", roomId);// 房间id
        if (addedIds != null) {// 已选的设备id
            intent.putStringArrayListExtra("KEY_LIST", (ArrayList<String>) addedIds);
        }

        context.startActivityForResult(intent, reqCode);
    }

    // 页面启动（单选）
    public static void actionStartForResult(AppCompatActivity context, int reqCode, int actionType,
                                            String singleSelectedId, List<String> addedIds) {
        // Single-select launch. No room id is sent, so mMainRoomId keeps its -1 default.
        Intent intent = new Intent(context, SelectDeviceActivity.class);
        intent.putExtra("KEY_ACT", actionType);// 动作类型
        if (singleSelectedId != null) {// 初始已选设备id
            intent.putExtra("KEY_DEVICE_ID", singleSelectedId);
        }
        if (addedIds != null) {// 已选的设备id
            intent.putStringArrayListExtra("KEY_LIST", (ArrayList<String>) addedIds);
        }
        context.startActivityForResult(intent, reqCode);
    }


    // 适配器
    private static class MainAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
        /**
         * Same map instances as the activity's fields, read on every bind.
         */
        private Map<String, String> mSelectedMap;
        private Map<Integer, Integer> mTypeSelectMap;
        private TextView mTvSuspendHeader;
        private Button mCbSuspendHeader;
        private int mActionType;

        public MainAdapter(@Nullable List<Device> data, TextView tvSuspendHeader, Button cbSuspendHeader,
                           Map selectedMap, Map typeSelectMap, int actionType) {
            // Single select uses its own row layout; both layouts must contain every id that
            // convert sets.
            super(actionType == ACTION_TYPE_SINGLE_SELECT ? R.layout.item_select_single_device : R.layout.item_select_device, data);
            mCbSuspendHeader = cbSuspendHeader;
            mTvSuspendHeader = tvSuspendHeader;
            mSelectedMap = selectedMap;
            mTypeSelectMap = typeSelectMap;
            mActionType = actionType;
        }

        @Override
        protected void convert(BaseViewHolder helper, Device item) {
            helper.setText(R.id.tv_device_name, item.getName());
            helper.setImageResource(R.id.iv_device_icon, DeviceTool.getDeviceImage(item.getType(), false));
            // The check mark is shown when the device id is a key in the shared selection map.
            helper.getView(R.id.iv_is_selected).setSelected(mSelectedMap.get(item.getId()) != null);

            // 每个类型显示相对应标题
            int position = helper.getLayoutPosition();
            // The first row always shows its type header. The untyped item tag records the case: 0
            // for the first row, 1 for the first row of a new type, 2 for a row that continues the
            // type above.
            if (position == 0) {
                helper.setGone(R.id.rlayout_suspend_header, true);
                helper.itemView.setTag(0);
            } else {
                Device prevDevice = getData().get(position - 1);
                // The type changes at this row, so it shows a header whose button reflects whether
                // the whole type is selected.
                if (item.getTypeInt() != prevDevice.getTypeInt()) {
                    helper.setGone(R.id.rlayout_suspend_header, true);
                    helper.itemView.setTag(1);
                    Button button = helper.getView(R.id.cb_suspend_header);
                    button.setSelected(mTypeSelectMap.containsKey(item.getTypeInt()));
                } else {
                    helper.setGone(R.id.rlayout_suspend_header, false);
                    helper.itemView.setTag(2);
                }
            }
            String contentDesc = TextTool.getDeviceTypeName(item.getType());
            helper.setText(R.id.tv_suspend_header, contentDesc);
            helper.itemView.setContentDescription(contentDesc);
            // clickTypeSelect and onItemChildClick read this tag from the first visible row to
            // learn its type.
            helper.itemView.setTag(R.id.tag_type_int, item.getTypeInt());
            // setGone with true shows the view, so the header button shows only outside single
            // select.
            helper.setGone(R.id.cb_suspend_header, mActionType != ACTION_TYPE_SINGLE_SELECT);

            // Both the body and the header button route their taps to the activity's
            // onItemChildClick.
            helper.addOnClickListener(R.id.llayout_item_body)
                    .addOnClickListener(R.id.cb_suspend_header);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The floating header handler receives the floating views and the shared type map when
            // the adapter is attached.
            RecyclerviewTool.addSuspendItemHandler(recyclerView, mTvSuspendHeader, mCbSuspendHeader, mTypeSelectMap);
        }
    }
}
