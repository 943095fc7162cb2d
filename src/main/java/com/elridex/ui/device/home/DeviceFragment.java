/*
 * Shows device counts per type in a two-column grid. Counts load through DevicePresenter on first
 * show without forcing the network, and from the network on pull-to-refresh; each result replaces
 * the whole list. A device report (act 1) asks for that one type's count, and
 * onGetDeviceCountSuccess patches the matching row in place. Tapping a cell opens the device list
 * for its type, and two entry views open the scene and linkage lists.
 */
package com.elridex.ui.device.home;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListFragment;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.TextTool;
import com.elridex.ui.device.devicelist.DeviceListActivity;
import com.elridex.ui.linkage.list.LinkageListActivity;
import com.elridex.ui.scene.list.SceneListActivity;
import com.elridex.util.AppUtils;
import com.elridex.util.ScreenUtils;
import com.elridex.widget.DividerGridItemDecoration;

import java.util.List;

import jy9191.com.OceanYy.R;

public class DeviceFragment extends BaseListFragment<DevicePresenter, DeviceCount>
        implements DeviceContract.OnDeviceView, BaseQuickAdapter.OnItemClickListener {
    private BaseQuickAdapter<DeviceCount, BaseViewHolder> mAdapter;

    private int ITEM_WIDTH;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_device;
    }

    @Override
    protected void init() {
        super.init();

        mPresenter = new DevicePresenter();

        mEasyRefreshLayout.setBackgroundColor(Color.parseColor("#f4f7f9"));
        // Two columns, filled top to bottom.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.com_shape_gridview_divider));
        int padding = (int) getResources().getDimension(R.dimen.common_blank_nor);
        mRecyclerView.setPadding(padding, padding, padding, 0);
        //去掉条目变化动画
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // Report-driven notifyItemChanged calls would otherwise cross-fade the cell on every
        // update.
        animator.setChangeDuration(0);

        // Padding counts three times: left, right and the gap between the columns. Example: a
        // 1080-pixel screen with 30-pixel padding gives (1080 - 90) / 2 = 495 per cell.
        ITEM_WIDTH = (ScreenUtils.getScreenWidth(getContext()) - padding * 3) / 2;
        mAdapter = new BaseQuickAdapter<DeviceCount, BaseViewHolder>(R.layout.item_home_device, mList) {

            // Counts show as "on/total", e.g. "3/5".
            final String FORMAT_COUNT = "%d/%d";

            @Override
            protected void convert(BaseViewHolder helper, DeviceCount item) {
                // A freshly bound view reports width 0, so the params are set; a cell already at
                // ITEM_WIDTH is left alone.
                if (helper.itemView.getWidth() != ITEM_WIDTH) {
                    ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
                    params.width = ITEM_WIDTH;
                    helper.itemView.setLayoutParams(params);
                }

                //类型 8 时开启数量一直显示 0，背景为关闭色
                if (item.getTypeInt() == 8) {
                    helper.setText(R.id.tv_device_count,
                            String.format(FORMAT_COUNT, 0, item.getSumNumber()));
                    helper.itemView.setBackgroundResource(R.color.house_device_off_bg);
                } else {
                    helper.setText(R.id.tv_device_count,
                            String.format(FORMAT_COUNT, item.getOnNumber(), item.getSumNumber()));
                    helper.itemView.setBackgroundResource(
                            item.getOnNumber() > 0 ? R.color.house_device_on_bg : R.color.house_device_off_bg);
                }
                helper.setText(R.id.tv_device_type, TextTool.getDeviceTypeName(item.getTypeInt()));
                helper.setImageResource(R.id.iv_device_image, DeviceTool.getRealDeviceImage4List(item.getTypeInt()));
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        mPresenter.getDeviceCounts(false);
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();

        mPresenter.getDeviceCounts(true);
    }

    @Override
    public void onRefreshComplete(List<DeviceCount> data) {
        super.onRefreshComplete(data);

        // The adapter was built on mList itself, so the list is refilled in place rather than
        // replaced.
        mList.clear();
        mList.addAll(data);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position indexes mList directly because both share the same list.
        DeviceCount deviceCount = mList.get(position);
        DeviceListActivity.actionStart(getContext(), deviceCount.getTypeInt(), -1);
    }

    @OnClick(R.id.rlayout_scene_enter)
    void clickSceneEnter() {
        AppUtils.startActivity(getActivity(), SceneListActivity.class, false);
    }

    @OnClick(R.id.rlayout_personalized_enter)
    void clickPersonalizedEnter() {
        AppUtils.startActivity(getActivity(), LinkageListActivity.class, false);
    }

    @Override
    protected void handleRetClient(int act, Object object) {
        super.handleRetClient(act, object);
        switch (act) {
            //收到设备上报
            case 1: {
                String devId = (String) object;
                int devTypeInt = DeviceTool.getTypeIntById(devId);
                // Types 0 and 8 are never refreshed per report; type 8 always shows 0 on anyway.
                if (devTypeInt != 0 && devTypeInt != 8) {
                    mPresenter.getDeviceCount(devId);
                }
                break;
            }
        }
    }

    @Override
    public void onGetDeviceCountSuccess(DeviceCount deviceCount) {
        // A type missing from the list gives -1 and the result is dropped; it appears only after a
        // full refresh.
        int pos = CommonTool.getPosInDeviceCountList(deviceCount.getTypeInt(), mList);
        if (pos != -1) {
            mList.get(pos).setSumNumber(deviceCount.getSumNumber());
            mList.get(pos).setOnNumber(deviceCount.getOnNumber());
            // Only the changed cell is rebound, with no change animation.
            mAdapter.notifyItemChanged(pos);
        }
    }
}
