/*
 * Lets the user pair one door-lock device with a doorbell, or undo that pairing. The lock is
 * looked up from the id passed in the intent. Candidate devices fill the base list's 4-column
 * grid, and devices already bound elsewhere fill a second grid. initData asks the presenter for
 * the device list, and the presenter answers through onRefreshComplete and onGetBindedDataSuccess.
 * The bottom button's selected state marks whether the lock is bound: clickOk reads it to choose
 * between unbinding and binding the tapped doorbell, and onBindSuccess resets it.
 */
package com.elridex.ui.device.doorlock.bind;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.entity.Device;
import com.elridex.tool.DeviceTool;
import com.elridex.util.SizeUtils;
import com.elridex.widget.DividerGridItemDecoration2;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class DoorLockBindActivity extends BaseListActivity<DoorLockBindPresenter, Device> implements DoorLockBindContract.OnDoorLockBindView {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rv_binded)
    RecyclerView mRvBinded;
    /**
     * Adapter for the second grid, which shows devices the presenter split out as already bound;
     * it only shows names and has no click handling.
     */
    protected BaseQuickAdapter<Device, BaseViewHolder> mBindedAdapter;
    @BindView(R.id.bt_aty_bottom_ok)
    Button mBtOk;
    /**
     * Backs mBindedAdapter, which holds this same instance, so it is refilled in place and never
     * reassigned.
     */
    private List<Device> mBindedList = new ArrayList<>();
    private Device mDevice;
    /**
     * Id of the doorbell tapped while the lock has no bind id; it is only sent when binding.
     */
    private String mSelectBindId;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_door_lock_bind;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvTitle.setText("绑定门铃");
        // Gives the list container a fixed height of 153dp with weight 0, so it does not stretch
        // to fill the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(this, 153f), 0f);
        int margin = (int) getResources().getDimension(R.dimen.common_blank_mid);
        mRLayoutListContainer.setPadding(margin, margin, margin, margin);
        mRLayoutListContainer.setLayoutParams(params);
    }

    @Override
    protected void init() {
        super.init();
        String deviceId = getIntent().getStringExtra("KEY_DEVICE_ID");
        mPresenter = new DoorLockBindPresenter();
        mDevice = DeviceTool.getDevice(deviceId);
        mTvName.setText(mDevice.getName());
        // A non-null bind id means the lock is already paired, so the button starts in its unbind
        // state.
        changeBindButtonState(mDevice.getBindId() != null);
        // UI
        mEasyRefreshLayout.setEnablePullToRefresh(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration2(this, R.drawable.com_shape_gridview_divider_mid));
        // Highlight rule: if the lock has a bind id, the matching item is highlighted; otherwise
        // the tapped mSelectBindId is; if neither is set, nothing is.
        mAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_door_lock_bind, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Device item) {
                helper.setText(R.id.tv_device_name, item.getName());
                boolean select = false;
                if (mDevice.getBindId() != null) {
                    select = mDevice.getBindId().equals(item.getId());
                } else if (mSelectBindId != null) {
                    select = mSelectBindId.equals(item.getId());
                }
                helper.getView(R.id.tv_device_name).setSelected(select);
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mRvBinded.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mRvBinded.addItemDecoration(new DividerGridItemDecoration2(this, R.drawable.com_shape_gridview_divider_mid));
        mBindedAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_door_lock_bind, mBindedList) {
            @Override
            protected void convert(BaseViewHolder helper, Device item) {
                helper.setText(R.id.tv_device_name, item.getName());
            }
        };
        mRvBinded.setAdapter(mBindedAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getListData(false, mDevice.getBindId());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Selection can only change while the lock has no bind id; once bound, taps leave the
        // highlight alone.
        if (mDevice.getBindId() == null && !view.isSelected()) {
            Device device = mList.get(position);
            mSelectBindId = device.getId();
            // A full refresh is needed so the item highlighted before also redraws and loses its
            // highlight.
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.bt_aty_bottom_ok)
    void clickOk() {
        // Selected means bound, so a null doorbell id is sent, which the presenter treats as
        // unbind.
        if (mBtOk.isSelected()) {
            mPresenter.bindDoorbell(mDevice.getId(), null);
        } else {
            // Binding needs a doorbell tapped first; otherwise the method shows a toast and sends
            // nothing.
            if (mSelectBindId == null) {
                showToast("未选择一个门铃");
                return;
            }
            mPresenter.bindDoorbell(mDevice.getId(), mSelectBindId);
        }
    }

    /**
     * The button's selected flag doubles as the bound/unbound mode that clickOk reads.
     */
    private void changeBindButtonState(boolean isBind) {
        mBtOk.setSelected(isBind);
        mBtOk.setText(isBind ? "解绑" : "绑定");
    }

    @Override
    public void onBindSuccess(String deviceId) {
        // The presenter passes the doorbell id, which is null after an unbind, so the button flips
        // back to its bind state.
        changeBindButtonState(deviceId != null);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete(List<Device> data) {
        super.onRefreshComplete(data);
        // Hides the empty and retry hints after each successful load.
        emptyTip(false);
        retryTip(false);
    }

    @Override
    public void onGetBindedDataSuccess(List<Device> data) {
        // Clears and refills in place because the adapter keeps a reference to this list.
        mBindedList.clear();
        mBindedList.addAll(data);
        mBindedAdapter.notifyDataSetChanged();
    }

    /**
     * The extra key must match the one init reads at startup.
     */
    public static void actionStart(Context context, String deviceId){
        Intent intent = new Intent(context, DoorLockBindActivity.class);
        intent.putExtra("KEY_DEVICE_ID",deviceId);
        context.startActivity(intent);
    }
}
